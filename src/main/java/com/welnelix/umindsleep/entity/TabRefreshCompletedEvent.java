/*
 * Carries no fields, so an instance conveys information by its type alone.
 */
package com.welnelix.umindsleep.entity;

public class TabRefreshCompletedEvent {

    public TabRefreshCompletedEvent() {
    }
}
