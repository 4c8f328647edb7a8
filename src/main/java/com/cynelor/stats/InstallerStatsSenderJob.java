/*
 * Builds one installer stats report: fills the inherited intent with the shared base tags plus an
 * installation id and installer progress, attaches the list of added keys, and starts
 * InstallerStatsService with it.
 */
package com.cynelor.stats;

import android.content.Context;

import com.cynelor.installer.Installer;
import com.zenrilia.service.InstallationId;

public final class InstallerStatsSenderJob extends StatsSenderJob {

    @Override
    public void reportToHeroditus(Context context) {

        addHeroditusTags(context);
        addTimestampTag();
        addEnvironmentTags(context);
        addOperatorTags(context);
        addInstallationIdTag(context);
        addInstallerProgressTag(context);
        addReferralTag(context);
        addImeiTag(context);

        mIntent.setAction("com.cynelor.stats.REPORT_TO_HERODITUS");
        mIntent.setClass(context, InstallerStatsService.class);
        // Put after the last tag so the list names every extra added above, including the IMEI or
        // Android ID fallback.
        mIntent.putExtra("keys", mKeys);

        startService(context, mIntent);
    }

    private void addInstallationIdTag(Context context) {
        addExtraData("installation_id", InstallationId.getId(context));
    }

    private void addInstallerProgressTag(Context context) {
        addExtraData("installer_progress", Installer.getInstallerProgressStat(context));
    }
}
