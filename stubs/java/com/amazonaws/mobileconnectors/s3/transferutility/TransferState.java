/* Stand-in for the AWS transfer states (see TransferUtility). */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, CANCELED, COMPLETED, FAILED
}
