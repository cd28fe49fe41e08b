/*
 * Empty event type; its arrival alone signals a change, and it carries no data.
 */
package com.welnelix.umindsleep.eventbusmsg;

public final class UpdateBtState { //头带蓝牙连接状态
}
