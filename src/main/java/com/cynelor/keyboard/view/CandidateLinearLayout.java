/*
 * Keeps the keyboard's candidate bar up to date and switches it with loading, storage-unavailable
 * or editor-completion views. The bar has three prediction slots: left, centre and right. Text and
 * shift changes arrive through invalidateCandidates and handleShiftStateChanged, and both ask the
 * shared candidates updater to refresh. Each refresh builds a task that snapshots the current
 * word, context, touch history and capitalisation, predicts through the selected typing style, and
 * then fills the buttons from the resulting arrangement. The centre candidate is cached for
 * getTopCandidate. Long presses on candidate buttons offer removal of a term, and a fast downward
 * fling on the bar closes the keyboard.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynelor.R;
import com.cynelor.TouchTypeUtilities;
import com.cynelor.keyboard.CandidateArranger;
import com.cynelor.keyboard.CandidateArranger.Arrangement;
import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.TouchHistoryProxy;
import com.cynelor.keyboard.inputeventmodel.InputEventModel;
import com.cynelor.keyboard.inputeventmodel.listeners.OnShiftStateChangedListener;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.ThemeProperties;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.preferences.TypingStyle;
import com.cynelor.preferences.TypingStyleOption;
import com.cynelor.preferences.TypingStyleSettingsListener;
import com.zenrilia.Prediction;
import com.zenrilia.ResultsFilter.CapitalizationHint;
import com.zenrilia.Sequence;
import com.zenrilia.TouchHistory;
import com.zenrilia.service.FluencyServiceProxy;
import com.zenrilia.service.Predictor;
import com.zenrilia.service.PredictorNotReadyException;
import com.zenrilia.service.TouchTypeExtractedText;

/**
 * LinearLayout with a few tweaks. This class maintains the set of Candidate
 * objects displayed at the top of the screen.
 */
public class CandidateLinearLayout extends LinearLayout implements OnShiftStateChangedListener {
    private static final String TAG = "CandidateLinearLayout";

    /**
     * The one updater that every refresh goes through.
     */
    private final CandidatesUpdater candidatesUpdater = new CandidatesUpdaterImpl();

    //for automatically committing predictions when absolutely necessary
    private final static int MIN_TERM_BREAKS_BEFORE_AUTOCOMMIT = 1;
    /**
     * Thresholds for autoCommitIfRequired. With MIN at 1, MAX_TERMS works out to 2, so a top
     * prediction is committed with three or more term breaks, or with two term breaks once the
     * typed word is longer than 15 characters.
     */
    private final static int MAX_TERMS_BEFORE_AUTOCOMMIT = MIN_TERM_BREAKS_BEFORE_AUTOCOMMIT + 1;
    private final static int MAX_VERBATIM_LENGTH_BEFORE_AUTOCOMMIT = 15;

    /** A CandidatesUpdater that updates the candidates UI. */
    final class CandidatesUpdaterImpl extends CandidatesUpdater {

		private CandidatesUpdaterImpl() {}

		@Override
		protected CandidatesUpdater.UpdateCandidatesTask newUpdateCandidatesTask() {
			// The initializer below captures a snapshot that isUpToDate later compares with live
			// state, so a prediction counts as stale once the text, touch history or
			// capitalisation moves on.
			return new UpdateCandidatesTask() {
		    	private final boolean mPrerequisitesReady;
		    	private final String mVerbatimText;
				private final Sequence mContextAtStart;
				private final InputEventModel mInputEventModel;
				private final TouchHistoryProxy touchHistoryProxy;
		    	private final TouchHistory mInputAtStart;
		    	private final int mInputLengthAtStart;
				private final int mInputHashCodeAtStart;
				private final CapitalizationHint mCapitalizationAtStart;
		    	{
		    		TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();

		    		// Readiness is captured once here, so a later change in readiness on its own
		    		// makes the task report out of date.
		    		mPrerequisitesReady = arePrerequisitesReady();

		    		// Record the values the task was created with.
		    		// It should complete the work such that they will yield valid results.
		    		if (mCurrentText != null) {
		    			mVerbatimText = mCurrentText.getCurrentWord().toString();
		    			mContextAtStart = mCurrentText.getContext();
		    		} else {
		    			mVerbatimText = null;
		    			mContextAtStart = null;
		    		}
		    		// Without a keyboard instance or input event model, the history fields take
		    		// the defaults null, 0, 0 and lower case. isUpToDate uses the same values for
		    		// a missing history, so such tasks still compare cleanly.
		    		mInputEventModel = ttsk == null ? null : ttsk.getInputEventModel();
		    		if (mInputEventModel != null) {
		    			touchHistoryProxy = mInputEventModel.getCurrentTouchHistory();
		    			// The read lock is held while the size and hash code are copied, so both
		    			// describe one consistent state of the history. Releasing it in finally
		    			// keeps the lock balanced if reading throws.
		    			touchHistoryProxy.acquireReadLock();
		    			try {
			    			mInputAtStart = touchHistoryProxy.getTouchHistory();
				    		mInputLengthAtStart = mInputAtStart.size();
				    		mInputHashCodeAtStart = mInputAtStart.hashCode();
		    			} finally {
		    				touchHistoryProxy.releaseReadLock();
		    			}
		    			mCapitalizationAtStart = getCapitalisationState(mInputEventModel);
		    		} else {
		    			touchHistoryProxy = null;
		    			mInputAtStart = null;
		    			mInputLengthAtStart = 0;
		    			mInputHashCodeAtStart = 0;
		    			mCapitalizationAtStart = CapitalizationHint.LOWER_CASE;
		    		}
		    	}

		    	// Prediction is possible only when the keyboard, its input event model, the
		    	// current text, the fluency service and its predictor all exist and report ready.
		    	// A missing keyboard returns false before the service is touched.
		    	private boolean arePrerequisitesReady() {
		    		TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
		    		if (ttsk == null) {
		    			return false;
		    		}
		    		FluencyServiceProxy fluency = ttsk.getFluency();
		    		Predictor predictor = fluency.getPredictor();
		    		return ttsk.getInputEventModel() != null
		    				&& mCurrentText != null
		    				&& fluency.isReady() && predictor != null && predictor.isReady();
		    	}

				// Re-reads the current touch history proxy from the model, because it may have
				// been replaced, and compares against it under that proxy's read lock.
				@Override
				public boolean isUpToDate() {
					boolean upToDate;

					// Check the prerequisites to the work yielding valid results have not become
					// invalid.
					if (mInputEventModel != null) {
						// Inhibit changes during our read.
						TouchHistoryProxy maybeNewTouchHistoryProxy = mInputEventModel.getCurrentTouchHistory();
						maybeNewTouchHistoryProxy.acquireReadLock();
						try {
							// Obtain the current touch history.
							TouchHistory maybeNewTouchHistory = maybeNewTouchHistoryProxy.getTouchHistory();
							upToDate = isUpToDate(maybeNewTouchHistory);
						} finally {
							maybeNewTouchHistoryProxy.releaseReadLock();
						}
					} else {
						// No input event model, but the candidates may have changed nonetheless.
						upToDate = isUpToDate(null);
					}

					return upToDate;
				}

				/** Checks that the important prerequisites for the work yielding valid results
				 *  have not become invalid. */
				private boolean isUpToDate(TouchHistory maybeNewTouchHistory) {
			    	// Every captured value must still match: readiness, context, current word,
			    	// history size and hash, and capitalisation. For example, typing one more
			    	// letter changes both the current word and the history size, so the task
			    	// reports out of date even though the context is unchanged.
			    	return mPrerequisitesReady == arePrerequisitesReady()
			    			&& safeEquals(mContextAtStart, mCurrentText == null ? null : mCurrentText.getContext())
			    			&& safeEquals(mVerbatimText, mCurrentText != null ? mCurrentText.getCurrentWord().toString() : null)
			    			&& mInputLengthAtStart == (maybeNewTouchHistory == null ? 0 : maybeNewTouchHistory.size())
			    			&& mInputHashCodeAtStart == (maybeNewTouchHistory == null ? 0 : maybeNewTouchHistory.hashCode())
							&& mCapitalizationAtStart == (mInputEventModel == null ? CapitalizationHint.LOWER_CASE : getCapitalisationState(mInputEventModel));
				}

				// Cases are tried in order. Unshifted with text follows the first letter of the
				// captured word, so "Hello" gives INITIAL_UPPER_CASE and "hello" gives LOWER_CASE.
				// Otherwise caps lock or the model's cap-characters mode gives UPPER_CASE, shifted
				// gives INITIAL_UPPER_CASE, and anything left gives LOWER_CASE.
				private CapitalizationHint getCapitalisationState(InputEventModel inputEventModel) {
					CapitalizationHint capitalization = CapitalizationHint.LOWER_CASE;
			    	if (shiftState == ShiftState.UNSHIFTED && mCurrentText != null) {
			    		capitalization = mVerbatimText.length() > 0
		    					&& Character.isUpperCase(mVerbatimText.charAt(0))
		    						? CapitalizationHint.INITIAL_UPPER_CASE
		    						: CapitalizationHint.LOWER_CASE;
			    	} else if (shiftState == ShiftState.CAPSLOCKED || inputEventModel.isCapCharactersMode()) {
		    			capitalization = CapitalizationHint.UPPER_CASE;
		    		} else if (shiftState == ShiftState.SHIFTED) {
		    			capitalization = CapitalizationHint.INITIAL_UPPER_CASE;
		    		} else {
			    		capitalization = CapitalizationHint.LOWER_CASE;
			    	}
					return capitalization;
				}

				// Returns null when the snapshot was not ready or the predictor throws
				// PredictorNotReadyException; setArrangement treats null as leaving the buttons
				// untouched. Prediction uses only the captured context, word, history and
				// capitalisation, so the result matches exactly what isUpToDate checks.
				@Override
				protected Arrangement asyncObtainArrangement() {
					// Get a new prediction if possible, otherwise reuse the existing
					Arrangement arrangement = null;
					try {
						// Check we know enough to be able to produce meaningful predictions.
						if (mPrerequisitesReady) {
							// Holding the read lock keeps the captured touch history stable while
							// the typing style reads it.
							touchHistoryProxy.acquireReadLock();
							try {
								arrangement = mTypingStyle
											.predict(
													TouchTypeSoftKeyboard.getInstance().getFluency(),
													mContextAtStart,
													mVerbatimText,
													mInputAtStart,
													mCapitalizationAtStart,
													touchTypePreferences
															.getAutoCompleteMode());
							} finally {
								touchHistoryProxy.releaseReadLock();
							}
						}
					} catch (PredictorNotReadyException e) {
						// Prediction compulsory following the check. Ignore.
						e.printStackTrace();
					}
					return arrangement;
				}

				// topCandidate is updated before the buttons, so getTopCandidate sees the new
				// centre. The left slot has standard and user buttons, the centre has all three
				// variants, and the right slot only a standard button.
				@Override
				protected void setArrangement(Arrangement arrangement) {
					if (arrangement != null) {
						topCandidate = arrangement.getCenter();
						final boolean dumbModeOn = mInputEventModel.isDumbInputMode();

						// Rather than display previous prediction, if we are unsure here, then
						// propose nothing.
						Candidate left = isTracing ? Candidate.empty() : arrangement.getLeft();

						setSuggestion(left, dumbModeOn,
							candidateLeftStandard,
							candidateLeftUser,
							null);
						setSuggestion(arrangement.getCenter(), dumbModeOn,
							candidateCentralTop,
							candidateCentralUser,
							candidateCentralDumb);

						// Rather than display previous prediction, if we are unsure here, then
						// propose nothing.
						Candidate right = isTracing ? Candidate.empty() : arrangement.getRight();

						setSuggestion(right, dumbModeOn,
							candidateRightStandard,
							null,
							null);
					}
				}

				//autocompletion will ask the input event model to commit the prediction when appropriate
				//this stops total inefficiencies between user and keyboard (i.e. guessing at stuff forever)
				//(large autocommits are only triggered when expected to be relatively painless for the user)
				private void autoCommitIfRequired(Prediction topPrediction) {
					if (topPrediction != null) {
						final Integer[] termBreaks = topPrediction.getTermBreaks();

						// Example: a top prediction with three term breaks commits at once. With
						// exactly two it commits only if the typed word has at least 16
						// characters, so 16 commits and 15 does not. One or no term break never
						// commits.
						if (termBreaks != null &&
								((termBreaks.length > MAX_TERMS_BEFORE_AUTOCOMMIT)
								|| (termBreaks.length > MIN_TERM_BREAKS_BEFORE_AUTOCOMMIT && mVerbatimText.length() > MAX_VERBATIM_LENGTH_BEFORE_AUTOCOMMIT))) {
							
							mInputEventModel.autoCommit(topPrediction, mVerbatimText);
							
						}
					}
				}
			};
		}
    };

    /** ContextMenu removeTermMenu needs to be tracked, so that it can be closed on detach. */
    private ContextMenu removeTermMenu;

    /**
     * Only one of the candidates, loading and unavailable views is shown at a time; showLoading
     * and the completion methods switch between them.
     */
    private LinearLayout candidates_layout;
    private LinearLayout candidates_loading;
    private LinearLayout candidates_unavailable;
    private CompletionViewContainer completions_layout;

    private TouchTypePreferences touchTypePreferences;

    private TypingStyle mTypingStyle;
    
    /**
     * Latest extracted text. It stays null until invalidateCandidates supplies one, and while it
     * is null predictions are not ready.
     */
    private TouchTypeExtractedText mCurrentText;
    /**
     * Set by either invalidateCandidates or handleShiftStateChanged, and null until one of them
     * runs.
     */
    private ShiftState shiftState;
    
    /**
     * Centre candidate of the last applied arrangement; the constructor starts it as empty.
     */
    private CandidateArranger.Candidate topCandidate;
    /**
     * When true, setArrangement blanks the left and right slots.
     */
    private boolean isTracing = false;

    private GestureDetector mGestureDetector;

    /**
     * Must be set before the remove-term item is tapped, because the menu handler calls it without
     * a null check.
     */
    private RequestRemoveCandidateHandler removeCandidate;

    /**
     * Each slot has several button variants; setSuggestion shows one per slot and hides the
     * others.
     */
    private CandidateButton candidateLeftStandard;
    private CandidateButton candidateLeftUser;
    private CandidateButton candidateCentralUser;
    private CandidateButton candidateCentralTop;
    private CandidateButton candidateCentralDumb;
    private CandidateButton candidateRightStandard;

    /**
     * Resolves the typing style from preferences at once, but sets its predictor profile and
     * refreshes only after the fluency service connects. The cast requires the view's context to
     * be the keyboard service.
     */
    private TypingStyleSettingsListener typingStyleChangeListener = new TypingStyleSettingsListener() {
    	@Override
		public void onChanged() {
    		mTypingStyle = TypingStyleOption.getInstance(getContext()).getMode(touchTypePreferences.getTypingStyle());

    		final FluencyServiceProxy fluencyService = ((TouchTypeSoftKeyboard) getContext()).getFluency();
    		fluencyService.runWhenConnected(new Runnable() { public void run() {
    			mTypingStyle.setProfile(fluencyService.getPredictor());
    			markCandidatesOutOfDate(false);
    		}});
    	}
    };

    /**
     * Constructor for LinearLayout
     * @param context
     * @param attrs
     */
    public CandidateLinearLayout(Context context, AttributeSet attrs) {
        // The listener's onChanged is called directly here so mTypingStyle is set before the first
        // refresh; the listener itself is registered only while attached.
        super(context, attrs);
        initGestureDetector(context);
        touchTypePreferences = TouchTypePreferences.getInstance(getContext());
        topCandidate = Candidate.empty();
        typingStyleChangeListener.onChanged();

        final ThemeProperties properties = ThemeManager.getInstance(context).getThemeHandler().getProperties();
        setBackgroundDrawable(properties.getCandidateBackground());

        candidatesUpdater.refresh(false);
    }

    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on attach and removed on detach, so preference changes are not delivered to a
		// detached view.
		touchTypePreferences.addTypingStyleListener(typingStyleChangeListener);
	}

    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		touchTypePreferences.removeTypingStyleListener(typingStyleChangeListener);
		// Also closes an open remove-term menu so it does not outlive the view.
		closeRemoveTermMenu();
	}

	@Override
    protected void onFinishInflate() {
        // Buttons exist only after inflation, so setOnClickCandidateListener must not run before
        // this. Only the three standard or top buttons get the removal context menu; the user and
        // dumb variants get none.
        super.onFinishInflate();
        candidateLeftStandard = (CandidateButton) findViewById(R.id.candidate_left_standard);
        candidateLeftUser = (CandidateButton) findViewById(R.id.candidate_left_user);
        candidateCentralUser = (CandidateButton) findViewById(R.id.candidate_central_user);
        candidateCentralTop = (CandidateButton) findViewById(R.id.candidate_central_top);
        candidateCentralDumb = (CandidateButton) findViewById(R.id.candidate_central_dumb);
        candidateRightStandard = (CandidateButton) findViewById(R.id.candidate_right_standard);

        candidateLeftStandard.setOnCreateContextMenuListener(new PredictionButtonContextMenuHandler());
        candidateCentralTop.setOnCreateContextMenuListener(new PredictionButtonContextMenuHandler());
        candidateRightStandard.setOnCreateContextMenuListener(new PredictionButtonContextMenuHandler());

        candidates_loading = (LinearLayout)findViewById(R.id.candidates_loading);
        candidates_unavailable = (LinearLayout)findViewById(R.id.candidates_nosdcard);
        candidates_layout = (LinearLayout)findViewById(R.id.candidates_layout);
        completions_layout = (CompletionViewContainer)findViewById(R.id.completions_layout);
        completions_layout.initViews();
        completions_layout.setVisibility(View.GONE);

        // Shows the loading or unavailable view until the fluency service connects; the runnable
        // then switches to the candidates.
        showLoading(true);

        ((TouchTypeSoftKeyboard)getContext()).getFluency().runWhenConnected(new Runnable() { public void run() {
            showLoading(false);
        }});
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Any window visibility other than VISIBLE closes the removal menu.
        if (visibility != VISIBLE) {
            closeRemoveTermMenu();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Sets completions & corrections to be displayed
     * @param completions
     * @param service
     */
    public void showCompletions(CompletionInfo[] completions, TouchTypeSoftKeyboard service) {
        // The views are switched only on the first call; later calls just replace the completions.
        // The unavailable view is not hidden here.
        if (completions_layout.getVisibility() != VISIBLE) {
            candidates_layout.setVisibility(View.GONE);
            candidates_loading.setVisibility(View.GONE);
            completions_layout.setVisibility(View.VISIBLE);
        }
        completions_layout.setCompletions(completions, service);
    }

    /**
     * Restores display to candidates from completions
     */
    public void hideCompletions() {
        // showLoading(false) hides the loading and unavailable views and shows the candidates
        // again.
        if (completions_layout.getVisibility() != View.GONE) {
            completions_layout.setVisibility(View.GONE);
            showLoading(false);
        }
    }

    /**
     * Displays the loading sign.
     * @param show if {@code true}, display the loading sign; else display the candidates view
     */
    public void showLoading(boolean show) {
        if (show) {
            candidates_layout.setVisibility(View.GONE);
            // Missing storage shows the unavailable view instead of the loading spinner.
            if (!TouchTypeUtilities.isStorageAvailable()) {
                candidates_unavailable.setVisibility(View.VISIBLE);
            } else {
                candidates_loading.setVisibility(View.VISIBLE);
            }
        } else {
            candidates_loading.setVisibility(View.GONE);
            candidates_unavailable.setVisibility(View.GONE);

            candidates_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleShiftStateChanged(ShiftState newShiftState) {
        // A shift change alone triggers a non-forced refresh.
        shiftState = newShiftState;
        markCandidatesOutOfDate(false);
    }

    /** Predictions need to be updated when the text or the shift state change. */
    public void invalidateCandidates(TouchTypeExtractedText newText, ShiftState newShift, boolean forceUpdate) {
        // Text and shift are replaced only when there is no text yet or either one differs. A
        // refresh is always requested, with force passed through to the updater.
        if (mCurrentText == null || !(mCurrentText.equals(newText)) || shiftState != newShift) {
            mCurrentText = newText;
            shiftState = newShift;            
        }
        markCandidatesOutOfDate(forceUpdate);
    }

    /**
     * Sets the candidates buttons according to the contents of the button (set as View tag to
     * avoid re-extracting the word from the string value).
     */
    private void setSuggestion(CandidateArranger.Candidate suggestion, CandidateButton candidate) {
    	// Text is set only when it differs. The tag is always replaced so the context menu reads
    	// the candidate currently shown.
    	String suggestedText = suggestion.toString();
        if (!suggestedText.equals(candidate.getText())) {
        	candidate.setText(suggestedText);
        }
        candidate.setTag(suggestion);
    }

    /**
     * The hidden list may contain null for slots that lack that variant; those entries are
     * skipped.
     */
    private void makeFirstVisible(Button visible, Button... gone) {
        visible.setVisibility(VISIBLE);
        for (final Button b : gone) {
            if (b != null) {
                b.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the candidates buttons according to the contents of the button (set as View tag to
     * avoid re-extracting the word from the string value).
     */
    private void setSuggestion(Candidate suggestion, boolean dumbModeOn,
    		CandidateButton normal, CandidateButton verbatim, CandidateButton dumb) {

    	// Priority is dumb mode where a dumb button exists, then a verbatim candidate on a slot
    	// with a user button, otherwise the normal button. Example: the left slot in dumb mode
    	// with a verbatim candidate has no dumb button, so candidateLeftUser shows it.
    	if (dumbModeOn && dumb != null) {
    		setSuggestion(suggestion, dumb);
    		makeFirstVisible(dumb, normal, verbatim);
    	} else if (suggestion.isVerbatim() && verbatim != null) {
    		setSuggestion(suggestion, verbatim);
    		makeFirstVisible(verbatim, normal, dumb);
    	} else {
    		setSuggestion(suggestion, normal);
    		makeFirstVisible(normal, verbatim, dumb);
    	}
    }

    public static boolean safeEquals(Object left, Object right) {
    	// Two nulls are equal and null against non-null is unequal; otherwise the left value's
    	// equals decides.
    	return left == null
    			? right == null
    			: left.equals(right);
    }

    public void markCandidatesOutOfDate(boolean force) {
        candidatesUpdater.refresh(force);
    }

    /** Obtains a new top candidate, tentatively at least from a non-UI thread. */
    public Candidate getTopCandidate(boolean waitForUpToDateAnswer) {
    	// Waiting asks the updater for a fresh arrangement. If it yields none, or waiting is not
    	// requested, the centre from the last applied arrangement is returned.
    	if (waitForUpToDateAnswer) {
	    	Arrangement updatedArrangement = candidatesUpdater.getUpdatedArrangement();
	    	if (updatedArrangement != null) {
	    		return updatedArrangement.getCenter();
	    	}
    	}
    	return topCandidate;
    }

    public void setTracingUpdates(boolean enabled) {
    	// Refreshes so the blanking of the side slots takes effect at once.
    	isTracing = enabled;
    	markCandidatesOutOfDate(false);
    }

    public boolean isTracing() {
    	return isTracing;
    }

    /**
     * Intercepts swipe down events to dismiss the keyboard.
     */
    private void initGestureDetector(Context context) {
    	final TouchTypeSoftKeyboard ttsk = (TouchTypeSoftKeyboard) context;
    	mGestureDetector = new GestureDetector(getContext(), new SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            	boolean handled = false;
                // Closes the keyboard only when gestures are enabled, the keyboard view exists,
                // and the fling is downward faster than 500 with horizontal speed under 200. It
                // must also travel further than the keyboard height times the swipe ratio.
                // Example: a height of 400 and ratio of 0.25 give a travelY of 100, so a 120 px
                // fling qualifies and an 80 px one does not.
                if (TouchTypePreferences.getInstance(getContext()).getGesturesActive()) {
                    float absX = Math.abs(velocityX);
                    float deltaY = e2.getY() - e1.getY();
                    float swipeDistanceRatio = touchTypePreferences.getSwipeDistanceRatio();

                    BaseKeyboardView softKeyboardView = ttsk.getKeyboardView();
                    if (softKeyboardView != null) {
                        int travelY = Math.round(softKeyboardView.getHeight() * swipeDistanceRatio);
                        if ( velocityY > 500.0 && absX < 200.0 && deltaY > travelY ) {
                            ttsk.handleClose();
                            handled = true;
                        }
                    }
                }
                return handled;
            }
        });
        // Long-press detection is turned off in this detector; only flings are acted on.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Intercepts the down events specified in the GestureDetector.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the child buttons; otherwise LinearLayout's
        // default decides.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnClickCandidateListener(View.OnClickListener listener) {
    	// Every button variant gets the same listener, so a click works whichever variant is
    	// visible.
    	candidateLeftStandard.setOnClickListener(listener);
        candidateLeftUser.setOnClickListener(listener);
        candidateCentralTop.setOnClickListener(listener);
        candidateCentralUser.setOnClickListener(listener);
        candidateCentralDumb.setOnClickListener(listener);
        candidateRightStandard.setOnClickListener(listener);
    }

    public void setOnRequestRemoveCandidateHandler(RequestRemoveCandidateHandler handler) {
        removeCandidate = handler;
    }

    /** Closes the {@link ContextMenu} that allows candidates to be removed. */
    private void closeRemoveTermMenu() {
        if (removeTermMenu != null) {
            // Nulling after close makes repeated calls do nothing.
            removeTermMenu.close();
            removeTermMenu = null;
        }
    }

    /**
     * Inner class which creates and handles the context menu displayed when a long click is
     * performed on a candidate.
     */
    final class PredictionButtonContextMenuHandler implements MenuItem.OnMenuItemClickListener,
            View.OnCreateContextMenuListener {
        /**
         * Set from the pressed button's tag each time a menu is built, and starts empty. Each
         * button has its own handler instance.
         */
        private CandidateArranger.Candidate candidate = CandidateArranger.Candidate.empty();

        private PredictionButtonContextMenuHandler() {}

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
            CandidateButton button = (CandidateButton) v;
            candidate = (CandidateArranger.Candidate) button.getTag();

            // Only single-word corrections and predictions get menu items; other types and
            // multi-word candidates get an empty menu.
            if ((candidate.getType() == CandidateArranger.Candidate.Type.CORRECTION
                    || candidate.getType() == CandidateArranger.Candidate.Type.PREDICTION)
                    && !isMultiWord(candidate)) {
                MenuInflater inflater = new MenuInflater(getContext());
                inflater.inflate(R.menu.candidate, menu);
                String menuTitle = getContext().getString(R.string.context_menu_candidate);
                menu.setHeaderTitle(String.format(menuTitle, candidate.toString()));
                // Tracked so that detaching or hiding the window can close it.
                removeTermMenu = menu;
                menu.findItem(R.id.context_menu_remove_term).setOnMenuItemClickListener(this);
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean handled;
            switch (item.getItemId()) {
            case R.id.context_menu_remove_term:
                // Forwards the candidate captured when this menu was built.
                removeCandidate.onRequestRemoveCandidate(candidate);
                handled = true;
                break;
            default:
                handled = false;
                break;
            }
            return handled;
        }
    }

    private boolean isMultiWord(Candidate candidate) {
    	// A candidate counts as multi-word if any character of its prediction text counts as a
    	// space per TouchTypeExtractedText.isSpace; for example "new york" does.
    	char [] chars = candidate.getPrediction().getPrediction().toCharArray();
    	for (char c : chars) {
    		if (TouchTypeExtractedText.isSpace(c)) {
    			return true;
    		}
    	}
    	return false;
	}

	/** Callback used to remove a candidate. */
    public interface RequestRemoveCandidateHandler {
        /**
         * Receives the single-word candidate chosen from the removal context menu.
         */
        void onRequestRemoveCandidate(Candidate candidate);
    }

}
