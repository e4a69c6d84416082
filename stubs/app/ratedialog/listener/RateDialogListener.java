package app.ratedialog.listener;

/**
 * Stand-in for the rate-dialog library's listener (the library isn't served): the callbacks the
 * app implements.
 */
public interface RateDialogListener {
    void onFeedback(int ratings);

    void onShare(String shareType, String bitmap, String bitmapFailPath);

    void onDismissed();

    void onRated(int ratings);

    void onError(Throwable throwable);

    void onShown();
}
