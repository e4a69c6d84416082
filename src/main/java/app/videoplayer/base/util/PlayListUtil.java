package app.videoplayer.base.util;

import java.util.List;
import java.util.Random;

public class PlayListUtil {
    private static final Random random = new Random();

    /**
     * Picks the shuffled neighbour of fromIndex (forward is 1 or -1): any other index at random,
     * or 0 when the list holds one entry.
     */
    public static int nextShuffleIndex(List<?> list, int fromIndex, int forward) {
        int size = list.size();
        if (size <= 1) return 0;
        int index = (fromIndex + forward * (1 + random.nextInt(size - 1))) % size;
        return index < 0 ? index + size : index;
    }
}
