package com.syrafen.sm702blesdk.check;

import com.syrafen.sm702blesdk.model.ControlType;

/**
 * The steps of the handshake after a connection. Each step sends one query and waits for the
 * answer to that command; the answer moves on to the next step. The chain is hardware version,
 * serial number, firmware version, device state: the serial number comes before the firmware
 * version, because the app's firmware check on the version asks for the model the serial number
 * names.
 */
public class OrderState {

    public enum Type {
        GET_HD_VERSION(ControlType.INQUIRE_DEVICE_HW_MSG),//硬件版本
        GET_SN(ControlType.INQUIRE_DEVICE_SN_MSG),//序列号
        GET_SW_VERSION(ControlType.INQUIRE_DEVICE_SW_MSG),//软件版本
        GET_STATE(ControlType.INQUIRE_DEVICE_STATE);//设备状态

        private final ControlType order;

        Type(ControlType order) {
            this.order = order;
        }

        /**
         * The query this step sends, and whose answer ends it.
         */
        public ControlType getOrder() {
            return order;
        }

        /**
         * The step after this one, or null after the last.
         */
        public Type next() {
            Type[] all = values();
            return ordinal() + 1 < all.length ? all[ordinal() + 1] : null;
        }
    }
}
