/*
 * A vertical pull-to-refresh container that adds a header container as its first child and hides
 * it above the content with negative top padding equal to the header's measured height. Moves that
 * are mostly downward and longer than the touch slop are intercepted only when no refresh is
 * running, a header exists and the content child cannot scroll up. onTouchEvent then turns the
 * drag into top padding and header callbacks, and moves refreshState between idle, ready and
 * refreshing. Releasing in the ready state calls the listener, and finishRefreshing or
 * setRefreshingComplete later animates the header back out and resets the state.
 */
package com.xiaomi.mitime.view;

import app.log.Logger;
import app.ui.dialog.ActionCallback;
import app.ui.dialog.BikeRefreshHeader;
import app.ui.dialog.BikeRefreshListener;
import app.ui.dialog.PaddingUpdateListener;
import app.util.FileUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.R;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

public class NormalRefreshLayout extends LinearLayout {

	public static final String TAG = "NormalRefreshLayout";

	/**
	 * Natural height of the header view, set in setInnerHeaderView; its negative is the padding
	 * that hides the header.
	 */
	public int headerHeight;
	public View contentView;
	public ActionCallback headerView;
	public LinearLayout headerContainer;

	/**
	 * Current top padding of headerContainer: -headerHeight hides the header and 0 shows it fully.
	 */
	public int pullOffset;
	// 0: idle, -1: header fully pulled out and refreshes on release, -3: refreshing
	public int refreshState;
	/**
	 * Share of finger travel applied to padding: with headerHeight 100 and a 300 px drag,
	 * pullOffset is 0.5*300-100 = 50.
	 */
	public float dragRatio = 0.5f;

	/**
	 * -1 means no drag origin yet; it is reset on each down and set from the first move that needs
	 * it.
	 */
	public int touchStartY = -1;
	public float initialX = -1;
	public float initialY = -1;
	public int touchSlop;

	/**
	 * While true, onInterceptTouchEvent never takes events, so children receive every touch.
	 */
	public boolean forbidRefresh = false;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public OnRefreshListener refreshListener;

	public NormalRefreshLayout(final Context mContext) {
		this(mContext, null);
	}

	/**
	 * The header container is added before inflated children are attached, so it stays child 0
	 * above the content.
	 */
	public NormalRefreshLayout(final Context mContext, final AttributeSet mAttributeSet) {
		super(mContext, mAttributeSet);
		setOrientation(LinearLayout.VERTICAL);
		headerContainer = new LinearLayout(getContext());
		headerContainer.setLayoutParams(new LayoutParams(-1, -2));
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
		addView(headerContainer);
		setInnerHeaderView(new BikeRefreshHeader(getContext()));
		touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.info(TAG, " onInterceptTouchEvent " + ev.getAction());
		if (forbidRefresh) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialX = ev.getX();
				initialY = ev.getY();
				// Clearing touchStartY makes onTouchEvent take its origin from the first move it
				// handles after the intercept.
				touchStartY = -1;
				break;
			case MotionEvent.ACTION_MOVE: {
				// Covers moves that arrive after up or cancel reset the origin, with no down seen
				// since.
				if (initialY == -1) {
					initialY = ev.getY();
				}
				if (initialX == -1) {
					initialX = ev.getX();
				}
				// Despite its name, diffX holds the vertical distance from the down point;
				// positive means the finger moved down.
				float diffX = ev.getY() - initialY;
				// Only mostly vertical moves count: 5 px sideways with 20 px down passes, and 20
				// sideways with 5 down does not.
				if (Math.abs(ev.getX() - initialX) < Math.abs(diffX)) {
					Logger.info(TAG, " onInterceptTouchEvent diffY: " + diffX + " SLOP " + touchSlop + " CAN SCROLL: " + canChildScrollUp());
					if (diffX > touchSlop && ((refreshState != -3) && headerView != null ? !canChildScrollUp() : false)) {
						return true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				initialY = -1;
				initialX = -1;
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headerView != null) {
			switch (event.getAction()) {
				// Claims the gesture only when the whole header container lies above this layout's
				// top on screen; returning true keeps later events of the gesture coming here.
				case MotionEvent.ACTION_DOWN:{
					boolean headerNotVisible = true;
					View header = (View) headerView;
					if (header != null) {
						int[] location = new int[2];
						this.getLocationOnScreen(location);
						int topOfParent = location[1];
						headerContainer.getLocationOnScreen(location);
						int topOfHeader = location[1];
						headerNotVisible = ((topOfHeader + headerContainer.getMeasuredHeight()) <= topOfParent);
					}
					if (headerNotVisible) {
						touchStartY = (int)event.getY();
						return true;
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					boolean doneDrag = false;
					View header = headerView instanceof View ? (View) headerView : null;
					if (header != null) {
						if (touchStartY == -1) {
							touchStartY = (int)event.getY();
						}
						int diffY = (int) event.getY() - touchStartY;
						if (diffY > touchSlop) {
							// Padding starts at -headerHeight and reaches 0, header fully shown,
							// when diffY is twice headerHeight.
							pullOffset = (int) (dragRatio * diffY - headerHeight);
							boolean headerNotVisible = true;
							if (header != null) {
								int[] location = new int[2];
								this.getLocationOnScreen(location);
								int topOfParent = location[1];
								header.getLocationOnScreen(location);
								int topOfHeader = location[1];

								// True once the header's top has reached this layout's top, which
								// happens when the padding is zero or more.
								headerNotVisible = (topOfParent <= topOfHeader);
							}
							if (headerNotVisible) {
								// The state becomes -1 (refresh on release) only when
								// FileUtils.needsScrollBack accepts the current state.
								if (FileUtils.needsScrollBack(refreshState)) {
									refreshState = -1;
								}
							} else {
								// Header still partly above the layout: back to idle, so a release
								// here hides it instead of refreshing.
								refreshState = 0;
							}
							doneDrag = true;
							// The header gets the same offset as the padding so it can update its
							// look while being pulled.
							headerContainer.setPadding(0, pullOffset, 0, 0);
							((BikeRefreshHeader) headerView).onPullMove(pullOffset);
						}
					}
					// Only real pulls are consumed; shorter moves fall through to super.
					if (doneDrag) {
						return true;
					} else {
						break;
					}
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					Logger.info(TAG, "handleActionUpOrCancel " + "statue " + refreshState);
					boolean handled = false;
					if (refreshState == -1) {
						// Set to refreshing before the listener runs, so a finishRefreshing called
						// inside onRefresh sees -3 and schedules the hide.
						this.refreshState = -3;
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
						handled = true;
						// Pulled past fully shown: padding animates back to 0 so the header rests
						// in view; otherwise the header is told directly to refresh.
						if (pullOffset > 0) {
							ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{this.headerContainer.getPaddingTop(), 0});
							valueAnimator.setDuration(400L);
							valueAnimator.setInterpolator(new AccelerateInterpolator());
							valueAnimator.addUpdateListener(new PaddingUpdateListener(NormalRefreshLayout.this));
							valueAnimator.start();
							valueAnimator.addListener(new BikeRefreshListener(NormalRefreshLayout.this));
						}else if(headerView != null){
							((BikeRefreshHeader) headerView).onRefresh();
						}
					} else {
						// Not ready: the header animates back to hidden when needsScrollBack
						// allows it, and the drag origin resets.
						if (FileUtils.needsScrollBack(refreshState)) {
							animateHideHeader();
						}
						touchStartY = -1;
					}
					if (handled) {
						return true;
					} else {
						break;
					}
				}
				default:
					break;
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Logger.info(TAG, " onFinishInflate ");

		// contentView is the last child that is a NestedScrollingChild; it stays null if none matches, and
		// canChildScrollUp then returns false.
		if (getChildCount() >= 2) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof NestedScrollingChild) {
					contentView = child;
					// A clickable view consumes down events itself, so later moves still pass
					// through onInterceptTouchEvent, where a pull can be taken over.
					contentView.setClickable(true);
				}
			}
		} else {
			Logger.warn(TAG, " onFinishInflate child count not 2");
		}
	}

	public void setForbidRefreshEvent(boolean forbidRefreshEvent) {
		this.forbidRefresh = forbidRefreshEvent;
	}

	public boolean canChildScrollUp() {
		boolean canScroll = false;
		// Direction -1 asks whether the content can scroll toward its top, that is, whether it is
		// not already at the top.
		if (contentView != null && ViewCompat.canScrollVertically(contentView, -1)) {
			canScroll = true;
		}
		return canScroll;
	}

	/**
	 * The header must be a View, because it is cast without a check; measure(0, 0) uses
	 * unspecified specs to get its natural height before the hiding padding is applied.
	 */
	public void setInnerHeaderView(ActionCallback headerView) {
		headerContainer.removeAllViews();
		this.headerView = headerView;
		View view = (View) this.headerView;
		view.measure(0, 0);
		headerHeight = view.getMeasuredHeight();
		pullOffset = -headerHeight;
		headerContainer.setPadding(0, pullOffset, 0, 0);
		headerContainer.addView(view, 0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public final void animateHideHeader() {
		// Animates from the current padding to -headerHeight over 400 ms, then tells the header it
		// is invisible.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{headerContainer.getPaddingTop(), -headerHeight});
		valueAnimator.setDuration(400L);
		valueAnimator.setInterpolator(new AccelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer offset = (Integer) animation.getAnimatedValue();
				headerContainer.setPadding(0, offset, 0, 0);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {}
			@Override
			public void onAnimationRepeat(Animator arg0) {}
			@Override
			public void onAnimationEnd(Animator animator) {
				if (headerView != null) {
					((BikeRefreshHeader) headerView).onViewInvisible();
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		valueAnimator.start();
	}

	public void finishRefreshing() {
		// Only acts while refreshing; after 900 ms the header hides, gets an empty completion
		// text, and the state returns to idle.
		if (refreshState == -3) {
			postDelayed(new Runnable() {
				public void run() {
					hideHeader(NormalRefreshLayout.this);
					if (headerView != null) {
						((BikeRefreshHeader) headerView).onRefreshComplete("");
					}
					refreshState = 0;
				}
			}, 900L);
		}
	}

	public static void hideHeader(NormalRefreshLayout refreshLayout) {
		refreshLayout.animateHideHeader();
	}

	public void setRefreshingComplete(final String text) {
		// Shows the given completion text at once, and hides the header and resets to idle 2000 ms
		// later.
		if (refreshState == -3) {
			if (headerView != null) {
				((BikeRefreshHeader) headerView).onRefreshComplete(text);
			}
			postDelayed(new Runnable() {
				@Override
				public void run() {
					hideHeader(NormalRefreshLayout.this);
					refreshState = 0;
				}
			}, 2000L);
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// While a RecyclerView content is still settling from a fling, its disallow requests are
		// dropped, so this layout can still intercept a new pull.
		if (!(contentView instanceof RecyclerView) || ((RecyclerView) contentView).getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

}
