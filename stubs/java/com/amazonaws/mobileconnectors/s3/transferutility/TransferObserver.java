/* Stand-in for the AWS transfer observer (see TransferUtility). */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Unlike the AWS SDK's observer, this stub keeps no transfer state and has no getState or refresh.
 */
public class TransferObserver {
    private final int id;
    private final String key;
    private final String filePath;
    long bytesTotal;
    long bytesTransferred;
    TransferListener listener;

    TransferObserver(int id, String key, String filePath) {
        this.id = id;
        this.key = key;
        this.filePath = filePath;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getAbsoluteFilePath() {
        return filePath;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
