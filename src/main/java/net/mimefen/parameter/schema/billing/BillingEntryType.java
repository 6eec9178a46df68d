package net.mimefen.parameter.schema.billing;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly for both XML and JSON, so renaming a field changes the element name
 * unless an annotation pins it; getters are hidden from JSON so the defaulting getters below never
 * leak "" or 0 into output for absent values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntryType", propOrder = {"error", "execution", "webservice", "input", "output"})
@XmlRootElement(name = "entry")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
    name = "EntryType"
)
public class BillingEntryType {

    // Every section is optional and stays null until set; callers should test isSetX before
    // reading, since the getters return null here rather than an empty object.
    @JsonProperty("error")
    @Schema(name = "error")
    protected BillingEntryType.Error error;
    @JsonProperty("execution")
    @Schema(name = "execution")
    protected BillingEntryType.Execution execution;
    @JsonProperty("webservice")
    @Schema(name = "webservice")
    protected BillingEntryType.Webservice webservice;
    @JsonProperty("input")
    @Schema(name = "input")
    protected BillingEntryType.Input input;
    @JsonProperty("output")
    @Schema(name = "output")
    protected BillingEntryType.Output output;

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link Error }
     *     
     */
    public BillingEntryType.Error getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link Error }
     *     
     */
    public void setError(BillingEntryType.Error value) {
        this.error = value;
    }

    /**
     * Returns whether error is specified.
     * 
     * @return
     *     Returns true if error is specified.
     */
    public boolean isSetError() {
        // This presence check is the only way to tell an absent section from one that was set,
        // because there is no unset method for these object fields; passing null to the setter has
        // the same effect.
        return (this.error!= null);
    }

    /**
     * Gets the value of the execution property.
     * 
     * @return
     *     possible object is
     *     {@link Execution }
     *     
     */
    public BillingEntryType.Execution getExecution() {
        return execution;
    }

    /**
     * Sets the value of the execution property.
     * 
     * @param value
     *     allowed object is
     *     {@link Execution }
     *     
     */
    public void setExecution(BillingEntryType.Execution value) {
        this.execution = value;
    }

    /**
     * Returns whether execution is specified.
     * 
     * @return
     *     Returns true if execution is specified.
     */
    public boolean isSetExecution() {
        return (this.execution!= null);
    }

    /**
     * Gets the value of the webservice property.
     * 
     * @return
     *     possible object is
     *     {@link Webservice }
     *     
     */
    public BillingEntryType.Webservice getWebservice() {
        return webservice;
    }

    /**
     * Sets the value of the webservice property.
     * 
     * @param value
     *     allowed object is
     *     {@link Webservice }
     *     
     */
    public void setWebservice(BillingEntryType.Webservice value) {
        this.webservice = value;
    }

    /**
     * Returns whether webservice is specified.
     * 
     * @return
     *     Returns true if webservice is specified.
     */
    public boolean isSetWebservice() {
        return (this.webservice!= null);
    }

    /**
     * Gets the value of the input property.
     * 
     * @return
     *     possible object is
     *     {@link Input }
     *     
     */
    public BillingEntryType.Input getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * 
     * @param value
     *     allowed object is
     *     {@link Input }
     *     
     */
    public void setInput(BillingEntryType.Input value) {
        this.input = value;
    }

    /**
     * Returns whether input is specified.
     * 
     * @return
     *     Returns true if input is specified.
     */
    public boolean isSetInput() {
        return (this.input!= null);
    }

    /**
     * Gets the value of the output property.
     * 
     * @return
     *     possible object is
     *     {@link Output }
     *     
     */
    public BillingEntryType.Output getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     * @param value
     *     allowed object is
     *     {@link Output }
     *     
     */
    public void setOutput(BillingEntryType.Output value) {
        this.output = value;
    }

    /**
     * Returns whether output is specified.
     * 
     * @return
     *     Returns true if output is specified.
     */
    public boolean isSetOutput() {
        return (this.output!= null);
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="number" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
        name = "ErrorBillingEntryType"
    )
    public static class Error {

        /**
         * Boxed Integer so that a missing attribute stays distinguishable from an explicit 0;
         * isSetNumber reports which case applies.
         */
        @XmlAttribute(name = "number")
        @JsonProperty(value = "number", defaultValue = "0")
        @Schema(name = "number", defaultValue = "0")
        protected Integer number;

        /**
         * Gets the value of the number property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public int getNumber() {
            // An absent number reads as 0, matching the schema default, so getNumber alone cannot
            // tell "not given" from "given as 0".
            if (number == null) {
                return  0;
            } else {
                return number;
            }
        }

        /**
         * Sets the value of the number property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setNumber(int value) {
            // Autoboxing means any int, including 0, marks the attribute as set; only unsetNumber
            // returns it to absent.
            this.number = value;
        }

        /**
         * Returns whether number is specified.
         * 
         * @return
         *     Returns true if number is specified.
         */
        public boolean isSetNumber() {
            return (this.number!= null);
        }

        /**
         * Unsets the number property.
         * 
         */
        public void unsetNumber() {
            this.number = null;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="start" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="date" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *                 &lt;attribute name="time" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *                 &lt;attribute name="zone" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="end" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="date" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *                 &lt;attribute name="time" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *                 &lt;attribute name="zone" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="job" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="runtime" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="milliseconds" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"start", "end", "job", "runtime"})
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
        name = "ExecutionBillingEntryType"
    )
    public static class Execution {

        // Start, end, job and runtime are independent and optional; nothing here requires end to
        // follow start or runtime to match their difference.
        @JsonProperty("start")
        @Schema(name = "start")
        protected BillingEntryType.Execution.Start start;
        @JsonProperty("end")
        @Schema(name = "end")
        protected BillingEntryType.Execution.End end;
        @JsonProperty("job")
        @Schema(name = "job")
        protected BillingEntryType.Execution.Job job;
        @JsonProperty("runtime")
        @Schema(name = "runtime")
        protected BillingEntryType.Execution.Runtime runtime;

        /**
         * Gets the value of the start property.
         * 
         * @return
         *     possible object is
         *     {@link Start }
         *     
         */
        public BillingEntryType.Execution.Start getStart() {
            return start;
        }

        /**
         * Sets the value of the start property.
         * 
         * @param value
         *     allowed object is
         *     {@link Start }
         *     
         */
        public void setStart(BillingEntryType.Execution.Start value) {
            this.start = value;
        }

        /**
         * Returns whether start is specified.
         * 
         * @return
         *     Returns true if start is specified.
         */
        public boolean isSetStart() {
            return (this.start!= null);
        }

        /**
         * Gets the value of the end property.
         * 
         * @return
         *     possible object is
         *     {@link End }
         *     
         */
        public BillingEntryType.Execution.End getEnd() {
            return end;
        }

        /**
         * Sets the value of the end property.
         * 
         * @param value
         *     allowed object is
         *     {@link End }
         *     
         */
        public void setEnd(BillingEntryType.Execution.End value) {
            this.end = value;
        }

        /**
         * Returns whether end is specified.
         * 
         * @return
         *     Returns true if end is specified.
         */
        public boolean isSetEnd() {
            return (this.end!= null);
        }

        /**
         * Gets the value of the job property.
         * 
         * @return
         *     possible object is
         *     {@link Job }
         *     
         */
        public BillingEntryType.Execution.Job getJob() {
            return job;
        }

        /**
         * Sets the value of the job property.
         * 
         * @param value
         *     allowed object is
         *     {@link Job }
         *     
         */
        public void setJob(BillingEntryType.Execution.Job value) {
            this.job = value;
        }

        /**
         * Returns whether job is specified.
         * 
         * @return
         *     Returns true if job is specified.
         */
        public boolean isSetJob() {
            return (this.job!= null);
        }

        /**
         * Gets the value of the runtime property.
         * 
         * @return
         *     possible object is
         *     {@link Runtime }
         *     
         */
        public BillingEntryType.Execution.Runtime getRuntime() {
            return runtime;
        }

        /**
         * Sets the value of the runtime property.
         * 
         * @param value
         *     allowed object is
         *     {@link Runtime }
         *     
         */
        public void setRuntime(BillingEntryType.Execution.Runtime value) {
            this.runtime = value;
        }

        /**
         * Returns whether runtime is specified.
         * 
         * @return
         *     Returns true if runtime is specified.
         */
        public boolean isSetRuntime() {
            return (this.runtime!= null);
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="date" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *       &lt;attribute name="time" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *       &lt;attribute name="zone" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "EndExecution"
        )
        public static class End {

            /**
             * Date, time and zone are kept as free strings with no parsing or format check, so any
             * text round-trips unchanged.
             */
            @XmlAttribute(name = "date")
            @JsonProperty(value = "date", defaultValue = "")
            @Schema(name = "date", defaultValue = "")
            protected String date;
            @XmlAttribute(name = "time")
            @JsonProperty(value = "time", defaultValue = "")
            @Schema(name = "time", defaultValue = "")
            protected String time;
            @XmlAttribute(name = "zone")
            @JsonProperty(value = "zone", defaultValue = "")
            @Schema(name = "zone", defaultValue = "")
            protected String zone;

            /**
             * Gets the value of the date property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDate() {
                // A null date reads as the empty string, so an empty getDate result may mean
                // either missing or explicitly empty; use isSetDate to tell them apart.
                if (date == null) {
                    return  "";
                } else {
                    return date;
                }
            }

            /**
             * Sets the value of the date property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDate(String value) {
                // Unlike the numeric attributes, there is no unset method; setDate(null) is how
                // the attribute is cleared.
                this.date = value;
            }

            /**
             * Returns whether date is specified.
             * 
             * @return
             *     Returns true if date is specified.
             */
            public boolean isSetDate() {
                return (this.date!= null);
            }

            /**
             * Gets the value of the time property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getTime() {
                if (time == null) {
                    return  "";
                } else {
                    return time;
                }
            }

            /**
             * Sets the value of the time property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setTime(String value) {
                this.time = value;
            }

            /**
             * Returns whether time is specified.
             * 
             * @return
             *     Returns true if time is specified.
             */
            public boolean isSetTime() {
                return (this.time!= null);
            }

            /**
             * Gets the value of the zone property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getZone() {
                if (zone == null) {
                    return  "";
                } else {
                    return zone;
                }
            }

            /**
             * Sets the value of the zone property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setZone(String value) {
                this.zone = value;
            }

            /**
             * Returns whether zone is specified.
             * 
             * @return
             *     Returns true if zone is specified.
             */
            public boolean isSetZone() {
                return (this.zone!= null);
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "JobExecution"
        )
        public static class Job {

            /**
             * Boxed Long keeps "no id" separate from id 0; the schema range is the full signed
             * 64-bit span, so negative ids are not rejected.
             */
            @XmlAttribute(name = "id")
            @JsonProperty(value = "id", defaultValue = "0")
            @Schema(name = "id", defaultValue = "0", minimum = "-9223372036854775808", maximum = "9223372036854775807")
            protected Long id;

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link Long }
             *     
             */
            public long getId() {
                // Missing id reads as 0L, the schema default.
                if (id == null) {
                    return  0L;
                } else {
                    return id;
                }
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link Long }
             *     
             */
            public void setId(long value) {
                this.id = value;
            }

            /**
             * Returns whether id is specified.
             * 
             * @return
             *     Returns true if id is specified.
             */
            public boolean isSetId() {
                return (this.id!= null);
            }

            /**
             * Unsets the id property.
             * 
             */
            public void unsetId() {
                this.id = null;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="milliseconds" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "RuntimeExecution"
        )
        public static class Runtime {

            /**
             * The value is a count of milliseconds held as a signed long, so no range check stops
             * negative durations.
             */
            @XmlAttribute(name = "milliseconds")
            @JsonProperty(value = "milliseconds", defaultValue = "0")
            @Schema(name = "milliseconds", defaultValue = "0", minimum = "-9223372036854775808", maximum = "9223372036854775807")
            protected Long milliseconds;

            /**
             * Gets the value of the milliseconds property.
             * 
             * @return
             *     possible object is
             *     {@link Long }
             *     
             */
            public long getMilliseconds() {
                // A missing runtime attribute reads as 0L, so a zero result may mean not recorded.
                if (milliseconds == null) {
                    return  0L;
                } else {
                    return milliseconds;
                }
            }

            /**
             * Sets the value of the milliseconds property.
             * 
             * @param value
             *     allowed object is
             *     {@link Long }
             *     
             */
            public void setMilliseconds(long value) {
                this.milliseconds = value;
            }

            /**
             * Returns whether milliseconds is specified.
             * 
             * @return
             *     Returns true if milliseconds is specified.
             */
            public boolean isSetMilliseconds() {
                return (this.milliseconds!= null);
            }

            /**
             * Unsets the milliseconds property.
             * 
             */
            public void unsetMilliseconds() {
                this.milliseconds = null;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="date" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *       &lt;attribute name="time" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *       &lt;attribute name="zone" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "StartExecution"
        )
        public static class Start {

            /**
             * Same shape as End: three optional free-text attributes with no format rule between
             * them.
             */
            @XmlAttribute(name = "date")
            @JsonProperty(value = "date", defaultValue = "")
            @Schema(name = "date", defaultValue = "")
            protected String date;
            @XmlAttribute(name = "time")
            @JsonProperty(value = "time", defaultValue = "")
            @Schema(name = "time", defaultValue = "")
            protected String time;
            @XmlAttribute(name = "zone")
            @JsonProperty(value = "zone", defaultValue = "")
            @Schema(name = "zone", defaultValue = "")
            protected String zone;

            /**
             * Gets the value of the date property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDate() {
                // Returns "" for an absent date rather than null, so callers need no null check
                // but lose the presence information.
                if (date == null) {
                    return  "";
                } else {
                    return date;
                }
            }

            /**
             * Sets the value of the date property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDate(String value) {
                this.date = value;
            }

            /**
             * Returns whether date is specified.
             * 
             * @return
             *     Returns true if date is specified.
             */
            public boolean isSetDate() {
                return (this.date!= null);
            }

            /**
             * Gets the value of the time property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getTime() {
                if (time == null) {
                    return  "";
                } else {
                    return time;
                }
            }

            /**
             * Sets the value of the time property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setTime(String value) {
                this.time = value;
            }

            /**
             * Returns whether time is specified.
             * 
             * @return
             *     Returns true if time is specified.
             */
            public boolean isSetTime() {
                return (this.time!= null);
            }

            /**
             * Gets the value of the zone property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getZone() {
                if (zone == null) {
                    return  "";
                } else {
                    return zone;
                }
            }

            /**
             * Sets the value of the zone property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setZone(String value) {
                this.zone = value;
            }

            /**
             * Returns whether zone is specified.
             * 
             * @return
             *     Returns true if zone is specified.
             */
            public boolean isSetZone() {
                return (this.zone!= null);
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="size" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="bytes" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="format" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"size", "format"})
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
        name = "InputBillingEntryType"
    )
    public static class Input {

        // Input has size and format only; unlike Output it carries no pages element, and its field
        // order must match propOrder above.
        @JsonProperty("size")
        @Schema(name = "size")
        protected BillingEntryType.Input.Size size;
        @JsonProperty("format")
        @Schema(name = "format")
        protected BillingEntryType.Input.Format format;

        /**
         * Gets the value of the size property.
         * 
         * @return
         *     possible object is
         *     {@link Size }
         *     
         */
        public BillingEntryType.Input.Size getSize() {
            return size;
        }

        /**
         * Sets the value of the size property.
         * 
         * @param value
         *     allowed object is
         *     {@link Size }
         *     
         */
        public void setSize(BillingEntryType.Input.Size value) {
            this.size = value;
        }

        /**
         * Returns whether size is specified.
         * 
         * @return
         *     Returns true if size is specified.
         */
        public boolean isSetSize() {
            return (this.size!= null);
        }

        /**
         * Gets the value of the format property.
         * 
         * @return
         *     possible object is
         *     {@link Format }
         *     
         */
        public BillingEntryType.Input.Format getFormat() {
            return format;
        }

        /**
         * Sets the value of the format property.
         * 
         * @param value
         *     allowed object is
         *     {@link Format }
         *     
         */
        public void setFormat(BillingEntryType.Input.Format value) {
            this.format = value;
        }

        /**
         * Returns whether format is specified.
         * 
         * @return
         *     Returns true if format is specified.
         */
        public boolean isSetFormat() {
            return (this.format!= null);
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "FormatInput"
        )
        public static class Format {

            /**
             * The format name is free text; nothing here restricts it to known formats.
             */
            @XmlAttribute(name = "name")
            @JsonProperty(value = "name", defaultValue = "")
            @Schema(name = "name", defaultValue = "")
            protected String name;

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                if (name == null) {
                    return  "";
                } else {
                    return name;
                }
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Returns whether name is specified.
             * 
             * @return
             *     Returns true if name is specified.
             */
            public boolean isSetName() {
                return (this.name!= null);
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="bytes" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "SizeInput"
        )
        public static class Size {

            /**
             * Bytes is a signed long with schema default 0, unlike the output size which has no
             * declared default.
             */
            @XmlAttribute(name = "bytes")
            @JsonProperty(value = "bytes", defaultValue = "0")
            @Schema(name = "bytes", defaultValue = "0", minimum = "-9223372036854775808", maximum = "9223372036854775807")
            protected Long bytes;

            /**
             * Gets the value of the bytes property.
             * 
             * @return
             *     possible object is
             *     {@link Long }
             *     
             */
            public long getBytes() {
                // Absent input size reads as 0L, the declared default.
                if (bytes == null) {
                    return  0L;
                } else {
                    return bytes;
                }
            }

            /**
             * Sets the value of the bytes property.
             * 
             * @param value
             *     allowed object is
             *     {@link Long }
             *     
             */
            public void setBytes(long value) {
                this.bytes = value;
            }

            /**
             * Returns whether bytes is specified.
             * 
             * @return
             *     Returns true if bytes is specified.
             */
            public boolean isSetBytes() {
                return (this.bytes!= null);
            }

            /**
             * Unsets the bytes property.
             * 
             */
            public void unsetBytes() {
                this.bytes = null;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="size" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="bytes" type="{http://www.w3.org/2001/XMLSchema}long" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="format" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="pages" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"size", "format", "pages"})
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
        name = "OutputBillingEntryType"
    )
    public static class Output {

        // Output adds pages to the size and format that Input has; the three are independent and
        // optional.
        @JsonProperty("size")
        @Schema(name = "size")
        protected BillingEntryType.Output.Size size;
        @JsonProperty("format")
        @Schema(name = "format")
        protected BillingEntryType.Output.Format format;
        @JsonProperty("pages")
        @Schema(name = "pages")
        protected BillingEntryType.Output.Pages pages;

        /**
         * Gets the value of the size property.
         * 
         * @return
         *     possible object is
         *     {@link Size }
         *     
         */
        public BillingEntryType.Output.Size getSize() {
            return size;
        }

        /**
         * Sets the value of the size property.
         * 
         * @param value
         *     allowed object is
         *     {@link Size }
         *     
         */
        public void setSize(BillingEntryType.Output.Size value) {
            this.size = value;
        }

        /**
         * Returns whether size is specified.
         * 
         * @return
         *     Returns true if size is specified.
         */
        public boolean isSetSize() {
            return (this.size!= null);
        }

        /**
         * Gets the value of the format property.
         * 
         * @return
         *     possible object is
         *     {@link Format }
         *     
         */
        public BillingEntryType.Output.Format getFormat() {
            return format;
        }

        /**
         * Sets the value of the format property.
         * 
         * @param value
         *     allowed object is
         *     {@link Format }
         *     
         */
        public void setFormat(BillingEntryType.Output.Format value) {
            this.format = value;
        }

        /**
         * Returns whether format is specified.
         * 
         * @return
         *     Returns true if format is specified.
         */
        public boolean isSetFormat() {
            return (this.format!= null);
        }

        /**
         * Gets the value of the pages property.
         * 
         * @return
         *     possible object is
         *     {@link Pages }
         *     
         */
        public BillingEntryType.Output.Pages getPages() {
            return pages;
        }

        /**
         * Sets the value of the pages property.
         * 
         * @param value
         *     allowed object is
         *     {@link Pages }
         *     
         */
        public void setPages(BillingEntryType.Output.Pages value) {
            this.pages = value;
        }

        /**
         * Returns whether pages is specified.
         * 
         * @return
         *     Returns true if pages is specified.
         */
        public boolean isSetPages() {
            return (this.pages!= null);
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "FormatOutput"
        )
        public static class Format {

            /**
             * Free-text format name with "" as the read value when absent.
             */
            @XmlAttribute(name = "name")
            @JsonProperty(value = "name", defaultValue = "")
            @Schema(name = "name", defaultValue = "")
            protected String name;

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                if (name == null) {
                    return  "";
                } else {
                    return name;
                }
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Returns whether name is specified.
             * 
             * @return
             *     Returns true if name is specified.
             */
            public boolean isSetName() {
                return (this.name!= null);
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}long" default="0" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "PagesOutput"
        )
        public static class Pages {

            /**
             * Page count is a signed long defaulting to 0; negative values are accepted as given.
             */
            @XmlAttribute(name = "count")
            @JsonProperty(value = "count", defaultValue = "0")
            @Schema(name = "count", defaultValue = "0", minimum = "-9223372036854775808", maximum = "9223372036854775807")
            protected Long count;

            /**
             * Gets the value of the count property.
             * 
             * @return
             *     possible object is
             *     {@link Long }
             *     
             */
            public long getCount() {
                // A missing count reads as 0L, so check isSetCount to tell it from an empty
                // result.
                if (count == null) {
                    return  0L;
                } else {
                    return count;
                }
            }

            /**
             * Sets the value of the count property.
             * 
             * @param value
             *     allowed object is
             *     {@link Long }
             *     
             */
            public void setCount(long value) {
                this.count = value;
            }

            /**
             * Returns whether count is specified.
             * 
             * @return
             *     Returns true if count is specified.
             */
            public boolean isSetCount() {
                return (this.count!= null);
            }

            /**
             * Unsets the count property.
             * 
             */
            public void unsetCount() {
                this.count = null;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="bytes" type="{http://www.w3.org/2001/XMLSchema}long" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "SizeOutput"
        )
        public static class Size {

            /**
             * This attribute declares no default in the schema or JSON annotation, yet the getter
             * still maps absent to 0L; rely on isSetBytes for presence.
             */
            @XmlAttribute(name = "bytes")
            @JsonProperty("bytes")
            @Schema(name = "bytes", minimum = "-9223372036854775808", maximum = "9223372036854775807")
            protected Long bytes;

            /**
             * Gets the value of the bytes property.
             * 
             * @return
             *     possible object is
             *     {@link Long }
             *     
             */
            public long getBytes() {
                // Absent reads as 0L even though no default is declared for this attribute.
                if (bytes == null) {
                    return  0L;
                } else {
                    return bytes;
                }
            }

            /**
             * Sets the value of the bytes property.
             * 
             * @param value
             *     allowed object is
             *     {@link Long }
             *     
             */
            public void setBytes(long value) {
                this.bytes = value;
            }

            /**
             * Returns whether bytes is specified.
             * 
             * @return
             *     Returns true if bytes is specified.
             */
            public boolean isSetBytes() {
                return (this.bytes!= null);
            }

            /**
             * Unsets the bytes property.
             * 
             */
            public void unsetBytes() {
                this.bytes = null;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="application" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="user" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="customer" maxOccurs="1" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;attribute name="code" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *       &lt;attribute name="operation" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"application", "user", "customer"})
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
        name = "WebserviceBillingEntryType"
    )
    public static class Webservice {

        // Application, user and customer are child elements ordered by propOrder, while name and
        // operation are attributes on the webservice element itself.
        @JsonProperty("application")
        @Schema(name = "application")
        protected BillingEntryType.Webservice.Application application;
        @JsonProperty("user")
        @Schema(name = "user")
        protected BillingEntryType.Webservice.User user;
        @JsonProperty("customer")
        @Schema(name = "customer")
        protected BillingEntryType.Webservice.Customer customer;
        // Attribute fields are not listed in propOrder because attribute order is not part of the
        // XML content model.
        @XmlAttribute(name = "name")
        @JsonProperty(value = "name", defaultValue = "")
        @Schema(name = "name", defaultValue = "")
        protected String name;
        @XmlAttribute(name = "operation")
        @JsonProperty(value = "operation", defaultValue = "")
        @Schema(name = "operation", defaultValue = "")
        protected String operation;

        /**
         * Gets the value of the application property.
         * 
         * @return
         *     possible object is
         *     {@link Application }
         *     
         */
        public BillingEntryType.Webservice.Application getApplication() {
            return application;
        }

        /**
         * Sets the value of the application property.
         * 
         * @param value
         *     allowed object is
         *     {@link Application }
         *     
         */
        public void setApplication(BillingEntryType.Webservice.Application value) {
            this.application = value;
        }

        /**
         * Returns whether application is specified.
         * 
         * @return
         *     Returns true if application is specified.
         */
        public boolean isSetApplication() {
            return (this.application!= null);
        }

        /**
         * Gets the value of the user property.
         * 
         * @return
         *     possible object is
         *     {@link User }
         *     
         */
        public BillingEntryType.Webservice.User getUser() {
            return user;
        }

        /**
         * Sets the value of the user property.
         * 
         * @param value
         *     allowed object is
         *     {@link User }
         *     
         */
        public void setUser(BillingEntryType.Webservice.User value) {
            this.user = value;
        }

        /**
         * Returns whether user is specified.
         * 
         * @return
         *     Returns true if user is specified.
         */
        public boolean isSetUser() {
            return (this.user!= null);
        }

        /**
         * Gets the value of the customer property.
         * 
         * @return
         *     possible object is
         *     {@link Customer }
         *     
         */
        public BillingEntryType.Webservice.Customer getCustomer() {
            return customer;
        }

        /**
         * Sets the value of the customer property.
         * 
         * @param value
         *     allowed object is
         *     {@link Customer }
         *     
         */
        public void setCustomer(BillingEntryType.Webservice.Customer value) {
            this.customer = value;
        }

        /**
         * Returns whether customer is specified.
         * 
         * @return
         *     Returns true if customer is specified.
         */
        public boolean isSetCustomer() {
            return (this.customer!= null);
        }

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            // An absent webservice name reads as "", the schema default.
            if (name == null) {
                return  "";
            } else {
                return name;
            }
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Returns whether name is specified.
         * 
         * @return
         *     Returns true if name is specified.
         */
        public boolean isSetName() {
            return (this.name!= null);
        }

        /**
         * Gets the value of the operation property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOperation() {
            // An absent operation reads as ""; callers that key on operation should check
            // isSetOperation first.
            if (operation == null) {
                return  "";
            } else {
                return operation;
            }
        }

        /**
         * Sets the value of the operation property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOperation(String value) {
            this.operation = value;
        }

        /**
         * Returns whether operation is specified.
         * 
         * @return
         *     Returns true if operation is specified.
         */
        public boolean isSetOperation() {
            return (this.operation!= null);
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "ApplicationWebservice"
        )
        public static class Application {

            /**
             * The application name is free text with "" as the read value when absent.
             */
            @XmlAttribute(name = "name")
            @JsonProperty(value = "name", defaultValue = "")
            @Schema(name = "name", defaultValue = "")
            protected String name;

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                if (name == null) {
                    return  "";
                } else {
                    return name;
                }
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Returns whether name is specified.
             * 
             * @return
             *     Returns true if name is specified.
             */
            public boolean isSetName() {
                return (this.name!= null);
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="code" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "CustomerWebservice"
        )
        public static class Customer {

            /**
             * The customer code is kept as a string, so leading zeros or letters survive
             * unchanged.
             */
            @XmlAttribute(name = "code")
            @JsonProperty(value = "code", defaultValue = "")
            @Schema(name = "code", defaultValue = "")
            protected String code;

            /**
             * Gets the value of the code property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCode() {
                if (code == null) {
                    return  "";
                } else {
                    return code;
                }
            }

            /**
             * Sets the value of the code property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCode(String value) {
                this.code = value;
            }

            /**
             * Returns whether code is specified.
             * 
             * @return
             *     Returns true if code is specified.
             */
            public boolean isSetCode() {
                return (this.code!= null);
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(
            name = "UserWebservice"
        )
        public static class User {

            @XmlAttribute(name = "name")
            @JsonProperty(value = "name", defaultValue = "")
            @Schema(name = "name", defaultValue = "")
            protected String name;

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getName() {
                // An absent user name reads as "".
                if (name == null) {
                    return  "";
                } else {
                    return name;
                }
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Returns whether name is specified.
             * 
             * @return
             *     Returns true if name is specified.
             */
            public boolean isSetName() {
                return (this.name!= null);
            }

        }

    }

}
