// Stand-in for the QN scale SDK's exception text helper: the message, then the exception.
package com.qn.device.out;

import sdk.internal.core.receiver.MessageBuilder;

public class ExceptionFormatter {
    public static String format(Exception e, MessageBuilder message) {
        return message.append(String.valueOf(e)).toString();
    }
}
