/*
 * Holds no data; receivers can learn only from its type.
 */
package com.evmefen.esports.event;

public class CloseDailyTaskActivity {
    public CloseDailyTaskActivity() {
    }
}
