/*
 * Animates one leaf sprite falling through bounds. create picks a random spot, frame, step size
 * and near-downward heading. Each update moves the leaf, nudges its heading, spins it one degree
 * and rebuilds the draw matrix. When it leaves bounds it restarts just above the top at a random
 * x, keeping its frame and drift.
 */
package app.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import app.ui.effects.particles.DisplayUtils;
import app.ui.effects.particles.FrameSource;
import app.ui.effects.particles.RandomSource;

public class LeafParticle extends Particle {

    private final RandomSource random;
    private final Point position;
    private final float radius;
    private FrameSource frameSource;
    private float angle;
    private float drift;
    private Matrix matrix;
    private int rotation = 0;
    private Bitmap bitmap;
    private Rect bounds;

    LeafParticle(RandomSource random, FrameSource frameSource, Point startingPoint, float startingAngle, float radius, Rect bounds, Context context) {
        this.random = random;
        this.position = startingPoint;
        this.angle = startingAngle;
        this.radius = radius;
        this.frameSource = frameSource;
        this.bounds = bounds;

        loadBitmap();
    }

    public static LeafParticle create(FrameSource frameSource, Rect bounds, Context context) {
        RandomSource r = new RandomSource();

        Point startingPoint = new Point(
                r.nextInt(bounds.width()),
                r.nextInt(bounds.height())
        );

        // A draw of 12.5 gives π/2, straight down; a draw of 0 tilts the heading 0.05 rad off
        // that.
        float angle = ((r.nextFloat(25f) / 25f) * 0.1f) + (float) Math.PI / 2 - 0.05f;

        // Radius sets the step length per update, not the drawn bitmap size.
        float radius = DisplayUtils.dpToPx(context, r.nextFloat(2, 4)) / 2;

        return new LeafParticle(r, frameSource, startingPoint, angle, radius, bounds, context);
    }

    /**
     * Позиция вычисляется по формуле:
     * <p>
     * x = xi + r * cos(a) + drift
     * y = yi + 2r * sin(a)
     */
    private void move() {
        // Получаем следующие координаты для итерации и вычисляем следующие точки
        int _x = (int) (position.x + this.radius * Math.cos(this.angle) + this.drift);
        // With radius 3 and angle π/2 the leaf drops 6 px, while x moves only by drift, truncated
        // to int.
        int _y = (int) (position.y + this.radius * 2.0 * Math.sin(this.angle));

        // A small random walk on the heading makes leaves sway instead of falling straight.
        this.angle += random.nextFloat(-25f, 25f) / 10000f;

        position.set(_x, _y);

        // Возрождаем частицу, если она вышла за границы экрана
        if (!isInside(bounds.width(), bounds.height())) {
            this.respawn(bounds.width());
        }
    }

    private void respawn(int width) {
        // Ресет позиции
        this.position.x = random.nextInt(width);
        // y = -1 is the lowest value isInside accepts, so the leaf restarts at the top edge.
        this.position.y = -1;
        this.angle = ((random.nextFloat(25f) / 25f) * 0.1f) + (float) Math.PI / 2 - 0.05f;
    }

    private boolean isInside(int width, int height) {
        int _x = position.x;
        int _y = position.y;

        return _x >= -1 && _x <= width
                && _y >= -1 && _y < height;
    }

    private void loadBitmap() {
        int b = (int) random.nextFloat(0, frameSource.getCount());
        this.matrix = new Matrix();
        this.bitmap = frameSource.getBitmap(b);
        // Drift is a constant sideways offset added on every update, chosen once per leaf.
        this.drift = random.nextFloat(0, 10f) / 10;
    }

    @Override
    protected void update(float delta) {
        move();

        // Поворот
        this.rotation++;

        // Rotation is about the bitmap's top-left corner, which is then placed at the position.
        this.matrix.reset();
        this.matrix.postRotate(rotation);
        this.matrix.postTranslate(this.position.x, this.position.y);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Retries with another random frame if the frame source returned null.
        if (bitmap == null) this.loadBitmap();
        canvas.drawBitmap(bitmap, this.matrix, paint);
    }
}
