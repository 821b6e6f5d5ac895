// Stand-in for RongCloud PushNotificationMessage: a type only.
package io.rong.notification;

public class PushNotificationMessage {
}
