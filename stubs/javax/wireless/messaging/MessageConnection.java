// Stand-in for the WMA API (JSR 120), which no registry serves: only what SmsSender calls.
// No SMS connection is written: MicroEmulator has none, so Connector.open("sms://...") throws.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection
{
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
