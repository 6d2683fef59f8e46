package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * SmsSender - 短信发送器
 * 
 */
public final class SmsSender {
    
    /**
     * 打开短信连接，创建短信并设置内容，发送后关闭连接
     */
    private static boolean sendSms(String content, String port, String content2) {
        boolean result = true;
        try {
            // The address has no port suffix, so the port argument serves as the destination
            // number.
            MessageConnection conn = (MessageConnection) Connector.open(new StringBuffer("sms://")
                    .append(port).toString()
            );

            TextMessage txtMessage = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtMessage.setPayloadText(content);
            try {
                conn.send(txtMessage);
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            // Any exception here makes the result false, including a SecurityException when
            // sending is denied.
            result = false;
            e.getMessage();
        }
        return result;
    }

    public final boolean sendUnlockSms() {
        return sendSms("PAY_CODE_PLACEHOLDER", "1060000000", null);
    }
}
