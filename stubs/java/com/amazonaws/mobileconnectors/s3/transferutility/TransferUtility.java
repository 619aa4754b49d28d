/*
 * Stand-in for the AWS transfer utility over the S3 stand-in (AmazonS3Client): upload copies the
 * file to <bucket>/<key> in its folder, and the server side's thumbnail copy to
 * <bucket name>-thumbnails/<rest of bucket>/<key>, then reports IN_PROGRESS and COMPLETED (FAILED
 * when the file can't be read) to the observer's listener on the main thread. While the phone has
 * no connection it stores nothing and reports WAITING_FOR_NETWORK.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger ids = new AtomicInteger();
    private final AmazonS3 s3;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TransferUtility(AmazonS3 s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public TransferObserver upload(String bucketName, String key, File file) {
        final TransferObserver observer = new TransferObserver(ids.incrementAndGet(), key, file.getAbsolutePath());
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            report(observer, TransferState.WAITING_FOR_NETWORK, null);
            return observer;
        }
        TransferState end;
        Exception error = null;
        try {
            int slash = bucketName.indexOf('/');
            String thumbnails = slash < 0 ? bucketName + "-thumbnails"
                    : bucketName.substring(0, slash) + "-thumbnails" + bucketName.substring(slash);
            copy(file, s3.objectFile(bucketName, key));
            copy(file, s3.objectFile(thumbnails, key));
            observer.bytesTotal = file.length();
            observer.bytesTransferred = file.length();
            end = TransferState.COMPLETED;
        } catch (IOException e) {
            error = e;
            end = TransferState.FAILED;
        }
        report(observer, end, error);
        return observer;
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void report(final TransferObserver observer, final TransferState end, final Exception error) {
        main.post(() -> {
            TransferListener l = observer.listener;
            if (l == null) {
                return;
            }
            if (end != TransferState.WAITING_FOR_NETWORK) {
                l.onStateChanged(observer.getId(), TransferState.IN_PROGRESS);
                l.onProgressChanged(observer.getId(), observer.bytesTransferred, observer.bytesTotal);
            }
            if (error != null) {
                l.onError(observer.getId(), error);
            }
            l.onStateChanged(observer.getId(), end);
        });
    }
}
