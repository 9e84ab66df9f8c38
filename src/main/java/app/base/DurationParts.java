/*
 * Splits a duration in seconds into parts: days counts all whole days, while hours, minutes and
 * remainderSeconds are remainders, so 90061 gives 1, 1, 1, 1.
 */
package app.base;

public class DurationParts {
	 long totalSeconds;
	int months;
	int hours;
	int days;
	int minutes;
	int remainderSeconds;

	public DurationParts(long seconds) {
		totalSeconds = seconds;
		months = (int)Math.floor(seconds / 2592000);
		days = (int) Math.floor(seconds / 86400);
		hours = (int)
				Math.floor(
						(seconds % 86400) / 3600
				);
		minutes = (int)Math.floor(
				(seconds % 3600) / 60
		);
		remainderSeconds = (int)(seconds % 60);
	}
	public String getDaysCeil(){
		 // Rounds partial days up: 86401 seconds gives 2.
		 return String.valueOf((int)Math.ceil((double)totalSeconds / 86400));
	}
}
