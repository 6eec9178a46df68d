/*
 * Carries an explicit day, month and year for the date elements of headers and footers. Each part
 * is stored as a nullable attribute value that JAXB and Jackson bind directly. The getters fill
 * any missing part from 1 January 1970, one part at a time, so setting only the year to 2000 reads
 * back as day 1, month 1, year 2000. Nothing ties the three parts together: the ranges in the
 * descriptions are not enforced, and setDay(31) with setMonth(2) is kept as given.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The date written by date elements of headers and footers. Without it the current date is used.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderFooterDate", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_HeaderFooterDate",
        description = "The date written by date elements of headers and footers. Without it the current date is used.")
public class HeaderFooterDate {

    // Like the other two fields, this maps to an XML attribute, so the empty propOrder has no
    // child elements to order.
    @XmlAttribute(name = "day")
    @JsonProperty(value = "day", defaultValue = "1")
    @Schema(name = "day", defaultValue = "1",
            description = "The day of the month (1-31).")
    protected Integer day;

    @XmlAttribute(name = "month")
    @JsonProperty(value = "month", defaultValue = "1")
    @Schema(name = "month", defaultValue = "1",
            description = "The month (1-12).")
    protected Integer month;

    @XmlAttribute(name = "year")
    @JsonProperty(value = "year", defaultValue = "1970")
    @Schema(name = "year", defaultValue = "1970",
            description = "The year, with four digits.")
    protected Integer year;

    /**
     * The day of the month (1-31).
     */
    public int getDay() {
        // An unset day reads as 1, matching the JSON and schema default, so a date with only month
        // and year set falls on the first of the month.
        if (day == null) {
            return 1;
        } else {
            return day;
        }
    }

    public void setDay(int value) {
        this.day = value;
    }

    public boolean isSetDay() {
        return (this.day != null);
    }

    public void unsetDay() {
        this.day = null;
    }

    /**
     * The month (1-12).
     */
    public int getMonth() {
        if (month == null) {
            return 1;
        } else {
            return month;
        }
    }

    public void setMonth(int value) {
        this.month = value;
    }

    public boolean isSetMonth() {
        return (this.month != null);
    }

    public void unsetMonth() {
        this.month = null;
    }

    /**
     * The year, with four digits.
     */
    public int getYear() {
        if (year == null) {
            return 1970;
        } else {
            return year;
        }
    }

    // Any int is accepted; a two-digit year such as 24 is stored as 24, not expanded to four
    // digits.
    public void setYear(int value) {
        this.year = value;
    }

    public boolean isSetYear() {
        return (this.year != null);
    }

    public void unsetYear() {
        this.year = null;
    }
}
