/*
 * Groups a notification's channel, title, text and icon into one value.
 */
package health;

public class Settings {
    public record NotificationConfig(String channelId, String channelName, String title, String text, int icon) {
    }
}
