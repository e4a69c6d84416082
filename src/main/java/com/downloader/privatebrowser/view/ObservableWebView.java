/*
 * Turns the WebView's raw scroll callbacks into start and stop events for one listener. Each
 * scroll change re-arms a 500 ms delayed message, so the stop event fires only once scrolling has
 * been quiet that long. The start event fires on the third change of a burst. The counter is reset
 * only when the stop message is handled.
 */
package com.downloader.privatebrowser.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.view.InjectingWebView;
import android.util.AttributeSet;

public class ObservableWebView extends InjectingWebView{
    /**
     * Counts scroll changes since the last stop; 0 means idle.
     */
    private int scrollCount;
    private ScrollStateListener scrollListener;
    private Handler scrollHandler;

    public ObservableWebView(Context context)
    {
        super(context);
        initHandler();
    }

    public ObservableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHandler();
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    private void initHandler()
    {
        // With no looper argument, this Handler binds to the looper of the thread that builds the
        // view, normally the UI thread.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 8 arrives 500 ms after the last scroll event
                if(msg.what == 8) {
                    if(scrollListener != null)
                        scrollListener.onScrollStopped();

                    scrollCount = 0;
                }
            }
        };
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // Removing the pending message before posting a new one is what debounces: during
        // continuous scrolling the stop message keeps being pushed back.
        if(scrollHandler.hasMessages(8))
            scrollHandler.removeMessages(8);

        scrollHandler.sendEmptyMessageDelayed(8, 500L);
        scrollCount++;

        // Equality rather than >= makes onScrollStarted fire once per burst, for example on
        // changes 1, 2, 3, 4, it fires only at 3. Bursts of one or two changes report a stop
        // without any start.
        if(scrollCount == 3) {
            if(scrollListener != null)
                scrollListener.onScrollStarted();
        }
    }

    public void setOnScrollStateChange(ScrollStateListener listener)
    {
        this.scrollListener = listener;
    }

    public interface ScrollStateListener
    {
        public void onScrollStarted();
        public void onScrollStopped();
    }
}
