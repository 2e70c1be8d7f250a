/*
 * Writes one parsed infopage API response into the local ORM database, with every
 * product-attribute row keyed by the response's Selvimex ID. persist casts the incoming object and
 * hands it to persistResponse. That method first extracts the ID, then writes the company detail,
 * addresses, phone numbers and locations taken from CompanyDetailWrapper. It then writes the
 * product attributes that CompanyProducts and ProductDeepLink derive from the product list. All
 * writes use createOrUpdate on DAOs of the InfopageSearchDatabaseHelper held in the inherited
 * mDatabaseHelper, and lists go through callBatchTasks. Missing API properties only skip their own
 * section, while most other failures are rethrown as SQLException; sections written before such a
 * failure are not undone here.
 */
package com.selvimex.core.android.search.service.mobilebackend;

import android.content.Context;

import com.selvimex.core.android.detail.fragment.company.CompanyProducts;
import com.selvimex.core.android.detail.product.ProductDeepLink;
import com.selvimex.core.android.mobilebackend.infopage.model.api.DaySpan;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Product;
import com.selvimex.core.android.mobilebackend.infopage.model.api.ProductAttribute;
import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.generic.model.detail.Address;
import com.selvimex.core.android.searchapi.generic.model.detail.CompanyDetail;
import com.selvimex.core.android.searchapi.generic.model.detail.Location;
import com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeDaySpan;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeEmail;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeFile;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeKliEntry;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMixedText;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMobileSlideshow;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeUrl;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeVideo;
import com.selvimex.core.android.searchapi.infopage.wrapper.CompanyDetailWrapper;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.errors.NetworkException;
import com.selvimex.core.android.util.log.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declares no fields of its own; each call works only on the response passed in and on DAOs
 * reached through the inherited database helper, so all writes for one response happen inside a
 * single persistResponse call.
 */
public class InfopageResponsePersistor extends ObjectPersistor {


    /**
     * The helper passed here is what the methods below expect to find in the inherited
     * mDatabaseHelper, since each of them casts that field to InfopageSearchDatabaseHelper to
     * reach its DAOs.
     */
    public InfopageResponsePersistor(Context context, InfopageSearchDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Overrides the generic persist hook; the unchecked cast means any object other than an
     * InfopageResponse fails with ClassCastException before anything is written.
     */
    @Override
    protected void persist(Object object) throws SQLException, APINoHitsException {
        persistResponse((InfopageResponse) object);
    }


    /**
     * Persists the company detail, addresses, phone numbers, locations and product attributes
     * of the response. Missing API properties in a section are logged and the next section is tried.
     *
     * @param infopageResponse response to persist
     * @throws SQLException if the Selvimex ID is missing or a batch write fails
     */
    protected void persistResponse(final InfopageResponse infopageResponse) throws SQLException, APINoHitsException {
        // Nothing is written without an Selvimex ID. A missing or blank ID is logged and rethrown as
        // SQLException, so the caller sees the whole response fail, not just one section.
        String selvimexId;
        try {
            selvimexId = extractSelvimexId(infopageResponse);
        } catch (NetworkException exception) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR",
                    exception.getMessage());
            throw new SQLException(exception.getMessage());
        }
        CompanyDetail detail = null;

        // The company detail goes in as a single row. A missing property or network error from the
        // wrapper is logged and skips only this row, but an SQLException from createOrUpdate is
        // not caught here and leaves persistResponse at once, so no address, phone number,
        // location or product attribute is written.
        try {
            detail = fetchCompanyDetail(infopageResponse);

            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyDetailDao().createOrUpdate(detail);
        } catch (MissingAPIPropertyException exception) {
            // Log lines join "Selvimex ID: ", a space, the ID, another space and the message, so
            // for ID ABC and message M the text reads "Selvimex ID:  ABC M", with two spaces
            // before the ID.
            DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (NetworkException exception) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        }


        // Addresses are fetched before the batch starts, so a MissingAPIPropertyException or
        // NetworkException from the wrapper skips the whole list and moves on to phone numbers.
        // Because those two catch clauses come first, these exceptions are logged rather than
        // falling into the generic clause below.
        try {
            final List<Address> addressList = fetchAddresses(infopageResponse);

            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyAddressDao().callBatchTasks(new Callable() {
                @Override
                public Void call() throws Exception {
                    // Each address is written with createOrUpdate inside one callBatchTasks call
                    // on the address DAO; the list is final so the anonymous Callable can read it.
                    for (Address address : addressList) {
                        ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyAddressDao().createOrUpdate(address);
                    }
                    return null; //Callable must return; with <Void> this statement is ok
                }
            });
        } catch (MissingAPIPropertyException exception) {
            DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (NetworkException exception) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (Exception e) {
            // Any other failure, including one thrown from inside the batch, is logged and
            // rethrown as SQLException with the same message, which ends persistResponse before
            // phone numbers and every later section run.
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
            throw new SQLException(e.getMessage());
        }


        // Phone numbers follow the same scheme as addresses: fetch before the batch, write each in
        // one batch, log and skip on missing data or network errors, and rethrow anything else as
        // SQLException.
        try {
            final List<PhoneNumber> phoneNumberList = fetchPhoneNumbers(infopageResponse);
            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyPhonenumberDao().callBatchTasks(new Callable() {
                @Override
                public Void call() throws Exception {
                    for (PhoneNumber pn : phoneNumberList) {
                        ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyPhonenumberDao().createOrUpdate(pn);
                    }
                    return null; //Callable must return; with <Void> this statement is ok
                }
            });
        } catch (MissingAPIPropertyException exception) {
            DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (NetworkException exception) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (Exception e) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
            throw new SQLException(e.getMessage());
        }


        // Locations use the same scheme again; an exception rethrown here leaves every product
        // attribute below unwritten.
        try {
            final List<Location> locationList = fetchLocations(infopageResponse);
            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyLocationDao().callBatchTasks(new Callable() {
                @Override
                public Void call() throws Exception {
                    for (Location location : locationList) {
                        ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyLocationDao().createOrUpdate(location);
                    }
                    return null; //Callable must return; with <Void> this statement is ok
                }
            });
        } catch (MissingAPIPropertyException exception) {
            DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (NetworkException exception) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
        } catch (Exception e) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
            throw new SQLException(e.getMessage());
        }

        // Product attributes are read from the raw product list rather than through
        // CompanyDetailWrapper, each by its own helper on CompanyProducts or ProductDeepLink, and
        // each helper call gets this Selvimex ID.
        List<Product> products = infopageResponse.getProducts();
        // An empty product list skips every attribute step below. Of the helpers, only
        // persistKliEntries and persistVideo repeat the null and empty check themselves.
        if (!products.isEmpty()) {

            // Call order matters when something fails. Emails, homepage, Facebook, slideshows, day
            // spans and URLs can throw SQLException, which stops every later step. Mixed text,
            // logo, organisation icon, video and Kli entries declare no checked exception and only
            // log the SQL errors they meet.
            persistEmails(selvimexId, products);

            persistHomepageUrl(selvimexId, products);

            persistFacebookUrl(selvimexId, products);

            persistMixedText(selvimexId, products);

            persistCompanyLogo(selvimexId, products);

            persistSlideshows(selvimexId, products);

            persistDaySpans(selvimexId, products);

            persistUrls(selvimexId, products);

            persistOrganisationIcon(selvimexId, products);

            persistVideo(selvimexId, products);

            persistKliEntries(selvimexId, products);
        }
    }

    /**
     * Writes the Kli entries that CompanyProducts.getCompanyStructureEntries builds for this ID,
     * all in one batch. It catches every Exception, so a failure here is logged and never reaches
     * persistResponse.
     */
    private void persistKliEntries(String selvimexId, List<Product> products) {
        if (products == null || products.isEmpty()) {
            return;
        }

        try {
            final List<ProductAttributeKliEntry> entries = CompanyProducts.getCompanyStructureEntries(selvimexId, products);
            // A null or empty result returns before the DAO is touched, so no empty batch is
            // started.
            if (entries == null || entries.isEmpty()) {
                return;
            }

            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyKliEntryProductAttributeDao().callBatchTasks(new Callable() {
                @Override
                public Void call() throws Exception {
                    for (ProductAttributeKliEntry entry : entries) {
                        ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyKliEntryProductAttributeDao().createOrUpdate(entry);
                    }
                    return null; //Callable must return; with <Void> this statement is ok
                }
            });
        } catch (MissingAPIPropertyException ex) {
            // A missing property is logged at info level, below the error level used for write
            // failures.
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + ex.getMessage());
        } catch (SQLException ex) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + ex.getMessage());
        } catch (Exception e) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * Writes at most one video row; a null from getMobileVideo means there is none and nothing is
     * written. Only MissingAPIPropertyException and SQLException are caught here, and both are
     * only logged.
     */
    private void persistVideo(String selvimexId, List<Product> products) {
        if (products == null || products.isEmpty()) {
            return;
        }

        try {
            ProductAttributeVideo video = CompanyProducts.getMobileVideo(selvimexId, products);
            if (video != null) {
                ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyVideoProductAttributeDao().createOrUpdate(video);
            }
        } catch (MissingAPIPropertyException ex) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + ex.getMessage());
        } catch (SQLException ex) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + ex.getMessage());
        }
    }

    /**
     * The file row is written whenever an icon attribute exists, even without a file. In that case
     * it holds only the Selvimex ID and the "organization_icon" type.
     */
    private void persistOrganisationIcon(String selvimexId, List<Product> products) {
        try {
            // getOrganizationIcon takes only the products, so the ID and the file type are set on
            // the new row by hand.
            ProductAttribute orgIcon = CompanyProducts.getOrganizationIcon(products);
            if (orgIcon != null) {
                ProductAttributeFile file = new ProductAttributeFile();
                file.setSelvimexID(selvimexId);
                file.setFileType("organization_icon");
                // Id, label, image and URL are copied only when the attribute carries a file. A
                // blank label is stored as an empty string, and a null file URL leaves the URL
                // field unset.
                if (orgIcon.getFile() != null) {
                    file.setFileId(orgIcon.getFile().getId());
                    file.setFileLabel(StringUtils.isBlank(orgIcon.getLabel()) ? "" : orgIcon.getLabel());
                    file.setFileImage(orgIcon.getFile().getImage());
                    if (orgIcon.getFile().getUrl() != null) {
                        file.setUrl(orgIcon.getFile().getUrl());
                    }
                }
                // A write failure is logged as a warning and swallowed, so the icon never stops
                // the video or Kli steps.
                try {
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyFileProductAttributeDao().createOrUpdate(file);

                } catch (SQLException eSQL) {
                    DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Organisation icon persisting error: " + eSQL.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * Parses deep links from all products at once, then writes each one in one batch, converted by
     * ProductDeepLink.toProductAttributeUrl with this ID. A missing property during parsing skips
     * the step. Any batch failure other than NetworkException is rethrown as SQLException and
     * stops persistResponse before the organisation icon, video and Kli entries.
     */
    private void persistUrls(String selvimexId, List<Product> products) throws SQLException {
        try {
            List<ProductDeepLink> deepLinks = ProductDeepLink.parseDeepLinks(products);
            if (deepLinks != null && !deepLinks.isEmpty()) {
                try {
                    // This final local is what the anonymous Callable captures. Each deep link is
                    // converted to a URL row under this Selvimex ID.
                    final List<ProductDeepLink> list = deepLinks;
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyUrlProductAttributeDao().callBatchTasks(new Callable() {
                        @Override
                        public Void call() throws Exception {
                            for (ProductDeepLink deepLink : list) {
                                ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyUrlProductAttributeDao()
                                        .createOrUpdate(ProductDeepLink.toProductAttributeUrl(selvimexId, deepLink));
                            }
                            return null; //Callable must return; with <Void> this statement is ok
                        }
                    });
                } catch (NetworkException exception) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                } catch (Exception e) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                    throw new SQLException(e.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * A null or empty span list writes nothing. A missing property skips the step, and a batch
     * failure other than NetworkException is rethrown as SQLException, so URLs, icon, video and
     * Kli entries are then not written.
     */
    private void persistDaySpans(String selvimexId, List<Product> products) throws SQLException {
        try {
            List<DaySpan> daySpans = CompanyProducts.getDaySpans(products);
            if (daySpans != null && !daySpans.isEmpty()) {
                try {
                    // This final local is what the anonymous Callable captures. Each span is
                    // wrapped with the Selvimex ID before it is written.
                    final List<DaySpan> list = daySpans;
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyDayspanProductAttributeDao().callBatchTasks(new Callable() {
                        @Override
                        public Void call() throws Exception {
                            for (DaySpan daySpan : list) {
                                ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyDayspanProductAttributeDao()
                                        .createOrUpdate(new ProductAttributeDaySpan(selvimexId, daySpan));
                            }
                            return null; //Callable must return; with <Void> this statement is ok
                        }
                    });
                } catch (NetworkException exception) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                } catch (Exception e) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                    throw new SQLException(e.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", e.getMessage());
        }
    }

    /**
     * Writes two lists into the same mobile slideshow table: the mobile slideshows first, then the
     * extra images. Each list has its own try, so a missing property in the first still lets the
     * second run. A rethrown SQLException from the first batch, however, skips the extra images
     * and every later step.
     */
    private void persistSlideshows(String selvimexId, List<Product> products) throws SQLException {
        try {
            List<ProductAttributeMobileSlideshow> mobileSlideshows = CompanyProducts.getMobileSlideshow(selvimexId, products);
            if (mobileSlideshows != null && !mobileSlideshows.isEmpty()) {
                try {
                    final List<ProductAttributeMobileSlideshow> list = mobileSlideshows;
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyMobileSlideshowProductAttributeDao().callBatchTasks(new Callable() {
                        @Override
                        public Void call() throws Exception {
                            for (ProductAttributeMobileSlideshow pamm : list) {
                                ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyMobileSlideshowProductAttributeDao().createOrUpdate(pamm);
                            }
                            return null; //Callable must return; with <Void> this statement is ok
                        }
                    });
                } catch (NetworkException exception) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                } catch (Exception e) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                    throw new SQLException(e.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }

        try {
            List<ProductAttributeMobileSlideshow> imageSlideshows = CompanyProducts.getExtraImages(selvimexId, products);
            if (imageSlideshows != null && !imageSlideshows.isEmpty()) {
                try {
                    final List<ProductAttributeMobileSlideshow> list = imageSlideshows;
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyMobileSlideshowProductAttributeDao().callBatchTasks(new Callable() {
                        @Override
                        public Void call() throws Exception {
                            for (ProductAttributeMobileSlideshow pam : list) {
                                ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyMobileSlideshowProductAttributeDao().createOrUpdate(pam);
                            }
                            return null; //Callable must return; with <Void> this statement is ok
                        }
                    });
                } catch (NetworkException exception) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                } catch (Exception e) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                    throw new SQLException(e.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * The logo row passes the URL string both as the label argument and as the link argument of
     * ProductAttributeUrl, under the type company_logo_url. A blank URL writes nothing, and a
     * write failure is only logged as a warning.
     */
    private void persistCompanyLogo(String selvimexId, List<Product> products) {
        try {
            String logoUrl = CompanyProducts.getLogoUrl(products);
            if (!StringUtils.isBlank(logoUrl)) {
                try {
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyUrlProductAttributeDao()
                            .createOrUpdate(new ProductAttributeUrl(selvimexId, "company_logo_url", logoUrl, logoUrl));
                } catch (SQLException exception) {
                    DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "MixedText persisting error: " + exception.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * Stores the description as one mixed text row. Only null is skipped, so an empty description
     * is still written; SQL errors are logged as warnings and do not stop the run.
     */
    private void persistMixedText(String selvimexId, List<Product> products) {
        try {
            String description = CompanyProducts.getDescription(products);
            if (description != null) {
                try {
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyMixedtextProductAttributeDao()
                            .createOrUpdate(new ProductAttributeMixedText(selvimexId, description));
                } catch (SQLException exception) {
                    DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    private void persistFacebookUrl(String selvimexId, List<Product> products) throws SQLException {
        try {
            ProductAttribute attribute = CompanyProducts.getFacebookPage(products);
            if (attribute != null) {
                try {
                    URL url = new URL(attribute.getUrl().getProto(), attribute.getUrl().getLink(), new String());
                    String label = StringUtils.isBlank(attribute.getLabel()) ? url.toString() : attribute.getLabel();
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyUrlProductAttributeDao()
                            .createOrUpdate(new ProductAttributeUrl(selvimexId, "company_facebook_url", label, url.toString()));
                } catch (MalformedURLException exception) {
                    // An unknown protocol gives MalformedURLException, which only skips this row.
                    // Any other exception, for example a NullPointerException when getUrl()
                    // returns null, is rethrown as SQLException and stops the later steps.
                    DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                } catch (Exception e) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                    throw new SQLException(e.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * Builds the link the same way as persistFacebookUrl and stores it under the type
     * company_homepage_url. Here the rethrown SQLException carries the Selvimex ID in its message,
     * while the log line does not.
     */
    private void persistHomepageUrl(String selvimexId, List<Product> products) throws SQLException {
        try {
            ProductAttribute attribute = CompanyProducts.getHomepage(products);
            if (attribute != null) {
                try {
                    URL url = new URL(attribute.getUrl().getProto(), attribute.getUrl().getLink(), new String());
                    String label = StringUtils.isBlank(attribute.getLabel()) ? url.toString() : attribute.getLabel();
                    ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyUrlProductAttributeDao()
                            .createOrUpdate(new ProductAttributeUrl(selvimexId, "company_homepage_url", label, url.toString()));
                } catch (MalformedURLException exception) {
                    DebugLog.logWarning("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
                } catch (Exception e) {
                    DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", e.getMessage());
                    throw new SQLException("Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                }
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * All email strings are turned into ProductAttributeEmail rows before the batch starts, so the
     * Callable captures a complete final list. An empty email list still runs the batch but writes
     * no row. A missing property while reading emails skips the batch entirely.
     */
    private void persistEmails(String selvimexId, List<Product> products) throws SQLException {
        final List<ProductAttributeEmail> emails = new ArrayList<>();
        try {
            List<String> productEmails = CompanyProducts.getEmails(products);
            for (String pemail : productEmails) {
                emails.add(new ProductAttributeEmail(selvimexId, pemail));
            }
            try {
                ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyEmailProductAttributeDao().callBatchTasks(new Callable() {
                    @Override
                    public Void call() throws Exception {
                        for (ProductAttributeEmail pemail : emails) {
                            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getCompanyEmailProductAttributeDao().createOrUpdate(pemail);
                        }
                        return null; //Callable must return; with <Void> this statement is ok
                    }
                });
            } catch (NetworkException exception) {
                DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + exception.getMessage());
            } catch (Exception e) {
                DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
                throw new SQLException(e.getMessage());
            }
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo("CORE_IP_RESPONSE_PERSISTOR", "Selvimex ID: " + " " + selvimexId + " " + e.getMessage());
        }
    }

    /**
     * Reads the ID through the advert and its identifiers. A null at any link of that chain raises
     * NullPointerException, which is turned into NetworkException so that persistResponse handles
     * it like a missing ID.
     */
    private String extractSelvimexId(InfopageResponse infopageResponse) throws NetworkException {
        String selvimexId;
        try {
            selvimexId = infopageResponse.getAdvert().getIdentifiers().getSelvimexId();
        } catch (NullPointerException exception) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR",
                    "Could not get SelvimexID from API repsonse: " + exception.getMessage());
            throw new NetworkException("API sent response without SelvimexID");
        }
        // A null, empty or blank ID, for example "   ", is rejected the same way, so every
        // attribute step below gets a non-blank ID.
        if (selvimexId == null || StringUtils.isBlank(selvimexId)) {
            DebugLog.logError("CORE_IP_RESPONSE_PERSISTOR", "API sent empty or null SelvimexID");
            throw new NetworkException("API sent empty or null SelvimexID");
        }
        return selvimexId;
    }

    /**
     * The fetch methods only delegate to CompanyDetailWrapper. Keeping each fetch separate lets
     * persistResponse catch wrapper errors for one section without losing the others.
     */
    private List<Location> fetchLocations(InfopageResponse infopageResponse) throws MissingAPIPropertyException, NetworkException {
        return CompanyDetailWrapper.getCompanyLocationsFromInfopageResponse(infopageResponse);
    }

    private List<PhoneNumber> fetchPhoneNumbers(InfopageResponse infopageResponse) throws MissingAPIPropertyException, NetworkException {
        return CompanyDetailWrapper.getCompanyPhonenumbersFromInfopageResponse(infopageResponse);
    }

    private List<Address> fetchAddresses(InfopageResponse infopageResponse) throws MissingAPIPropertyException, NetworkException {
        return CompanyDetailWrapper.getCompanyAddressesFromInfopageResponse(infopageResponse);
    }

    /**
     * Unlike the attribute helpers, none of these fetch methods takes the Selvimex ID, so any ID
     * in the rows they return comes from CompanyDetailWrapper.
     */
    private CompanyDetail fetchCompanyDetail(InfopageResponse infopageResponse) throws MissingAPIPropertyException, NetworkException {
        return CompanyDetailWrapper.extractCompanyDetailsFromInfopageResponse(infopageResponse);
    }


}
