/*
 * ORMLite entity for "ip_product_dayspan". Each row holds one day's label and up to five open
 * periods in numbered start/end column pairs. The converting constructor copies a DaySpan into
 * these columns through setPeriod.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.mobilebackend.infopage.model.api.DaySpan;

import java.util.List;

/**
 * The opening hours of one day of a company's infopage: the day label and up to five open
 * periods (start and end time each).
 */
@DatabaseTable(tableName = "ip_product_dayspan")
public class ProductAttributeDaySpan extends ProductAttributeBase {

    @DatabaseField
    private String dayLabel;
    @DatabaseField
    private String startTime1;
    @DatabaseField
    private String endTime1;
    @DatabaseField
    private String startTime2;
    @DatabaseField
    private String endTime2;
    @DatabaseField
    private String startTime3;
    @DatabaseField
    private String endTime3;
    @DatabaseField
    private String startTime4;
    @DatabaseField
    private String endTime4;
    @DatabaseField
    private String startTime5;
    @DatabaseField
    private String endTime5;

    /**
     * ORMLite needs this no-argument constructor to create rows when reading.
     */
    public ProductAttributeDaySpan() {
    }

    /**
     * A null period list leaves all ten time fields null, and periods past the fifth are dropped.
     * For example, three periods fill pairs 1 to 3 and leave pairs 4 and 5 null.
     */
    public ProductAttributeDaySpan(String selvimexId, DaySpan daySpan) {
        setSelvimexID(selvimexId);
        dayLabel = daySpan.getDayLabel();
        List<DaySpan.Period> periods = daySpan.getPeriods();
        // The loop ends at whichever comes first: the end of the list or five periods.
        for (int i = 0; periods != null && i < periods.size() && i < 5; i++) {
            // i is zero-based and setPeriod is one-based, so period 0 lands in
            // startTime1/endTime1.
            setPeriod(i + 1, periods.get(i).getStart(), periods.get(i).getEnd());
        }
    }

    /**
     * Any index outside 1 to 5 matches no case and changes nothing.
     */
    private void setPeriod(int index, String start, String end) {
        switch (index) {
            case 1:
                startTime1 = start;
                endTime1 = end;
                break;
            case 2:
                startTime2 = start;
                endTime2 = end;
                break;
            case 3:
                startTime3 = start;
                endTime3 = end;
                break;
            case 4:
                startTime4 = start;
                endTime4 = end;
                break;
            case 5:
                startTime5 = start;
                endTime5 = end;
                break;
        }
    }

    public String getDayLabel() {
        return dayLabel;
    }

    /**
     * A null value means that period slot was not filled.
     */
    public String getStartTime1() {
        return startTime1;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public String getStartTime2() {
        return startTime2;
    }

    public String getEndTime2() {
        return endTime2;
    }

    public String getStartTime3() {
        return startTime3;
    }

    public String getEndTime3() {
        return endTime3;
    }

    public String getStartTime4() {
        return startTime4;
    }

    public String getEndTime4() {
        return endTime4;
    }

    public String getStartTime5() {
        return startTime5;
    }

    public String getEndTime5() {
        return endTime5;
    }
}
