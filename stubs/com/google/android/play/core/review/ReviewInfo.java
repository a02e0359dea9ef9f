// Stand-in for Play's in-app review (the flow lives in the Play Store app): a granted review flow.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
