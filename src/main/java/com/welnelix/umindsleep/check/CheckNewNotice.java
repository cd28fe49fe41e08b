/*
 * Declares an empty class that holds no state and no behavior.
 */
package com.welnelix.umindsleep.check;

public class CheckNewNotice {
}
