package com.selvimex.core.android.search.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.detail.fragment.customlink.CustomLinkViews;
import com.selvimex.core.android.search.service.ReviewService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.review.wrapper.ReviewGUIWrapper;
import com.selvimex.core.android.searchapi.review.wrapper.ReviewResponseGuiWrapper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the reviews of a company.
 */
public class ReviewsFragmentViewController extends InflatedViewController {

  private SharedObjectServiceConnection<ReviewService> reviewService;
  private BroadcastReceiver reviewReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.selvimex.core.android.search.service.ReviewService".equals(intent.getAction())) {
        if (1 == SearchStateExtras.getSearchState(intent)) {
          // Only state 1 queues the review handling on the service connection.
          reviewService.addCallback(reviewRunnable);
        }
      }
    }
  };

  private Runnable reviewRunnable = new Runnable() {
    @Override
    public void run() {

      // On failure nothing changes, so the views keep whatever they showed before.
      if (reviewService.getService().hasCachedResult()) {
        DebugLog.logDebug("CORE_REVIEWS_FVC", "Review service is successful");
        final ReviewResponseGuiWrapper reviewContainer = reviewService.getService().getGuiWrapper();
        if (reviewContainer != null) {
          // The local reviewContainer above shadows the field, so the field is reached through the
          // outer instance.
          ReviewsFragmentViewController.this.reviewContainer.setVisibility(View.VISIBLE);
          List<ReviewGUIWrapper> reviews = null;
          String review_total = null;
          float avgRating = 0;

          // A missing reviews property stops the remaining reads. If getReviews throws, reviews
          // stays null and the section is hidden. If getCompanyName throws, rows still show, with
          // no response headings.
          try {
            reviews = reviewContainer.getReviews();
            // Holds the company name, passed on as the company for response headings.
            try {
              review_total = reviewContainer.getCompanyName();
            } catch (MissingAPIPropertyException e) {
              DebugLog.logError("CORE_REVIEWS_FVC", e.getMessage());
            }
            avgRating = reviewContainer.getAverageRating();
          } catch (MissingAPIPropertyException e) {
            DebugLog.logError("CORE_REVIEWS_FVC", e.getMessage());
          }

          boolean containsReviews = false;

          if (reviews != null && !reviews.isEmpty()) {
            // There are some reviews
            showReviewsWithRating(reviews, review_total, avgRating);
            containsReviews = true;
          }

          // Only this view is hidden when there are no reviews; reviewContainer stays visible.
          mView.setVisibility(containsReviews ? View.VISIBLE : View.GONE);
        }
      }
    }
  };

  private LayoutInflater inflater;

  private ViewGroup reviewContainer;

  /**
   * @param context
   *          - Context provided to enable Activity lifecycle methods.
   */
  public ReviewsFragmentViewController(Context context) {
    super(context);
    inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflateView(R.layout.company_detail_fragment_reviews_layout);
    // The inflated view is held through inflateView rather than returned.
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    reviewService = new SharedObjectServiceConnection<ReviewService>(mContext, new Intent(mContext, ReviewService.class));
  }

  @Override
  public void onResume() {
    super.onResume();
    registerReviewReceiver();
  }

  @Override
  public void onPause() {
    // Unregistered before super.onPause, pairing with registerReviewReceiver in onResume.
    mContext.unregisterReceiver(reviewReceiver);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Unbound before the fields are nulled; reviewService must not be used after onDestroy.
    reviewService.unbind();
    inflater = null;
    reviewService = null;
    super.onDestroy();
  }

  /**
   * Gets the provided reviews and populate the views with the data.
   * 
   * @param reviews
   *          - The Reviews to create views with.
   * @param company
   *          - The company currently displayed.
   */
  public void showReviews(List<ReviewGUIWrapper> reviews, String company) {
    ViewGroup reviewsView = (ViewGroup) mView.findViewById(R.id.companyDetailReviewsList);

    List<View> reviewRows = new ArrayList<View>();

    for (ReviewGUIWrapper review : reviews) {
      reviewRows.add(createReviewRow(review, company));
    }

    CustomLinkViews.populateContainer(mContext, reviewsView, reviewRows);
  }

  /**
   * Populate the reviews view and also set the rating stars.
   * 
   * @param reviews
   *          - The reviews to create views with.
   * @param company
   *          - The company currently displayed.
   * @param avgRating
   *          - The average rating.
   */
  private void showReviewsWithRating(List<ReviewGUIWrapper> reviews, String company, float avgRating) {
    showReviews(reviews, company);
    ((RatingBar) mView.findViewById(R.id.companyDetailAverageRatingStars)).setRating(avgRating);
  }

  /**
   * Creates a row inside the rating view.
   * 
   * @param review
   *          - The data-containing object.
   * @param company
   *          - The company currently displayed.
   * @return The pre-filled rating view.
   */
  private View createReviewRow(ReviewGUIWrapper review, String company) {
    // Inflated against mView for layout parameters without attaching; showReviews adds the rows
    // through CustomLinkViews.
    ViewGroup reviewRow = (ViewGroup) inflater.inflate(R.layout.company_detail_fragment_reviews_row_layout,
        (ViewGroup) mView, false);

    TextView summary = (TextView) reviewRow.findViewById(R.id.companyDetailReviewSummary);
    TextView text = (TextView) reviewRow.findViewById(R.id.companyDetailReviewText);
    TextView alias = (TextView) reviewRow.findViewById(R.id.companyDetailReviewAlias);
    TextView date = (TextView) reviewRow.findViewById(R.id.companyDetailReviewDate);
    TextView companyResponseHeaderView = (TextView) reviewRow.findViewById(R.id.companyDetailReviewCompanyResponseHeader);
    TextView companyResponse = (TextView) reviewRow.findViewById(R.id.companyDetailReviewCompanyResponse);
    TextView companyResponseDate = (TextView) reviewRow.findViewById(R.id.companyDetailReviewCompanyResponseDate);
    RatingBar ratingBar = (RatingBar) reviewRow.findViewById(R.id.companyDetailRatingStars);

    setReviewText(reviewRow, summary, review.getReviewSummary());
    bindText(reviewRow, text, review.getReview(), true);
    ratingBar.setRating(review.getRating());
    setReviewText(reviewRow, alias, review.getAlias());
    setReviewText(reviewRow, date, review.getTime());
    String companyResponseHeader = null;
    // The heading needs both a response text and a company name; otherwise it stays null and the
    // header view is removed.
    if(!StringUtils.isBlank(review.getCompanyResponseText()) && !StringUtils.isBlank(company)){
      companyResponseHeader = String.format(mContext.getString(R.string.details_company_review_response_heading), company);
    }
    setReviewText(reviewRow, companyResponseHeaderView, companyResponseHeader);
    bindText(reviewRow, companyResponse, review.getCompanyResponseText(), true);
    setReviewText(reviewRow, companyResponseDate, review.getCompanyResponseDate());

    return reviewRow;
  }

  /**
   * Helper method for setting the text of a text-view.
   * 
   * @param container
   *          - The parent view-group.
   * @param textView
   *          - View to bind.
   * @param text
   *          - CharSequence to bind.
   */
  private void setReviewText(ViewGroup container, TextView textView, String text) {
    bindText(container, textView, text, false);
  }

  /**
   * Binds the given text to the TextView. If the field is null it removes it from it's parent.
   * 
   * @param container
   *          - The view containing the view to edit.
   * @param textView
   *          - The TextView to configure
   * @param text
   *          - The text to be set to the TextView. If this String is blank the TextView will be removed from its parent.
   * @param applyHtml
   *          - Whether to apply Html to the text before setting it to the TextView.
   */
  private void bindText(ViewGroup container, TextView textView, String text, boolean applyHtml) {
    // Each row is freshly inflated, so removing a view affects only this row.
    if (StringUtils.isBlank(text)) {
      // If it's blank then we can remove the TextView
      container.removeView(textView);
    } else {
      // Update the text
      if (applyHtml) {
        textView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
      } else {
        textView.setText(text);
      }
      // Forced visible whatever the row layout's default state is.
      textView.setVisibility(View.VISIBLE);
    }
  }

  private void registerReviewReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.selvimex.core.android.search.service.ReviewService");
    mContext.registerReceiver(reviewReceiver, intentFilter);
  }

  public void setReviewContainer(ViewGroup viewGroup) {
    reviewContainer = viewGroup;
  }
}
