/*
 * Tells whether more than the given minutes have elapsed since a millisecond timestamp.
 */
package app.remoteconfig;

public class TimeUtils {

	public static boolean isExpired(long startTime, int minutes) {
		long elapsedTime = System.currentTimeMillis() - startTime;
		if (elapsedTime > minutes * 60000L) {
			return true;
		}
		return false;
	}
}
