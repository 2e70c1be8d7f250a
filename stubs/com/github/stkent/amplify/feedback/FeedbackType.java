// Stand-in for the amplify feedback prompt library (not served by a registry): which kind of feedback mail is written.
package com.github.stkent.amplify.feedback;

public enum FeedbackType {
    POSITIVE, CRITICAL
}
