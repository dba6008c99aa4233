/*
 * A message-only event that forwards its string to the superclass constructor.
 */
package com.mivitro.edu.event;

public class NoticeEvent extends AbstractEvent{
    public NoticeEvent(String str) {
        super(str);
    }
}
