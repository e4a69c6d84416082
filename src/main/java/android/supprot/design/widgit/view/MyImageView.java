/*
 * Image view that reports drawing failures to ErrorReporter and prints them instead of letting
 * them escape onDraw.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.config.ErrorReporter;

public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(String position){
        // no op
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e){
            ErrorReporter.getInstance().reportException(e);
            e.printStackTrace();
        } catch (Error error){
            ErrorReporter.getInstance().reportException(error);
            error.printStackTrace();
        }
    }
}
