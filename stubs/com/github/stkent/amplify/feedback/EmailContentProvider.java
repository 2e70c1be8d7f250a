// Stand-in for the amplify feedback prompt library (not served by a registry): the app's text put into a feedback mail.
package com.github.stkent.amplify.feedback;

public abstract class EmailContentProvider {
    public abstract String getDeviceInformation(FeedbackType feedbackType);
}
