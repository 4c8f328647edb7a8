/*
 * Extends the input connection proxy with batch-edit brackets; InputEventHandlerImpl calls
 * beginBatchEdit before dispatching an event and endBatchEdit afterwards.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.zenrilia.service.TouchTypeExtractedText;

/**
 * Interface for those {@link InputConnectionProxy}'s that support begin/end batch edit transactions.
 */
public interface TransactionalInputConnectionProxy extends InputConnectionProxy {
    /**
     * A false result means no transaction was opened, and InputEventHandlerImpl then throws
     * instead of editing.
     */
    public boolean beginBatchEdit(boolean simulateDelays, boolean explicitCursorMove);

    /**
     * The caller passes the same explicitCursorMove flag it gave to beginBatchEdit.
     */
    public boolean endBatchEdit(boolean explicitCursorMove);

    @Override
    public boolean extractedTextWorks();
    
    /**
     * Get the TouchTypeExtractedText from the input connection
     * @param monitorMode Use the input connection monitor mode
     * @return Extracted text for managed input connection
     */
    public TouchTypeExtractedText getTouchTypeExtractedText(boolean monitorMode);
}
