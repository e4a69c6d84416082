/*
 * Builds leaf particles for a drawing area. Each createParticles call returns 25 new leaves
 * scattered over bounds, all sharing this factory's frame source and context.
 */
package app.particle.factory;

import android.content.Context;
import android.graphics.Rect;

import app.ui.effects.particles.FrameSource;
import app.particle.LeafParticle;
import app.particle.Particle;

public class LeafFactory implements ParticleFactory {
    private FrameSource frameSource;
    private Context context;

    public LeafFactory(Context context, FrameSource frameSource) {
        this.frameSource = frameSource;
        this.context = context;
    }

    @Override
    public Particle[] createParticles(Rect bounds) {
        // Each leaf gets its own random source from create.
        Particle[] particles = new Particle[25];
        for (int p = 0; p < particles.length; p++) {
            particles[p] = LeafParticle.create(this.frameSource, bounds, context);
        }
        return particles;
    }
}
