/*
 * An event that carries only a message string and adds no fields or methods of its own.
 */
package com.mivitro.edu.event;

public class MessageEvent extends AbstractEvent{
    public MessageEvent(String str) {
        super(str);
    }
}
