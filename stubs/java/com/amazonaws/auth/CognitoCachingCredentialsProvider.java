/*
 * Stand-in for Amazon Cognito's credentials, a sign-in service that is not rebuilt here: it only
 * carries the app's context, so that the S3 stand-in (AmazonS3Client) can find its folder.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final Context context;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
