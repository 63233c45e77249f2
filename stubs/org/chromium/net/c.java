// Stand-in for Cronet's file-channel provider of an upload body.
package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface c {
    FileChannel d() throws IOException;
}
