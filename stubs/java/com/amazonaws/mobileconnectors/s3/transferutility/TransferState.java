/* Stand-in for the AWS transfer states (see TransferUtility). */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING_FOR_NETWORK, IN_PROGRESS, COMPLETED, FAILED
}
