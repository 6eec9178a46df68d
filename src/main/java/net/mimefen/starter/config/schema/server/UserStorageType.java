/*
 * Models the user storage section of the server configuration: up to four optional child elements,
 * in the order xml, db, ldap, azureAd, plus one optional attribute. A child that is present
 * arrives as a non-null object. For the three empty nested types, that presence is the whole
 * setting, and the isSet methods only test for null. Nothing here makes the children exclusive, so
 * more than one may be non-null at once. LdapRealm reads the Ldap child, or a fresh Ldap with
 * every default when it is not set, and feeds its getters into its connection and searches.
 */
package net.mimefen.starter.config.schema.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines where users are stored: users.xml, a database, LDAP or Azure AD.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserStorageType", propOrder = {"xml", "db", "ldap", "azureAd"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Server_UserStorage", description = "Defines where users are stored: users.xml, a database, LDAP or Azure AD.")
public class UserStorageType {

    // An empty marker type: a non-null value only records that the xml element was given.
    @XmlElement(name = "xml")
    @JsonProperty("xml")
    @Schema(name = "xml", description = "Users from the users.xml.")
    protected UserStorageType.Xml xml;

    // Also an empty marker; its presence is all this setting carries.
    @XmlElement(name = "db")
    @JsonProperty("db")
    @Schema(name = "db", description = "Users from a database.")
    protected UserStorageType.Db db;

    // The only child with settings of its own. When it is null, LdapRealm builds a default Ldap
    // instead, so every LDAP getter default still applies.
    @XmlElement(name = "ldap")
    @JsonProperty("ldap")
    @Schema(name = "ldap", description = "Users from an LDAP server.")
    protected UserStorageType.Ldap ldap;

    // An empty marker, like xml and db.
    @XmlElement(name = "azureAd")
    @JsonProperty("azureAd")
    @Schema(name = "azureAd", description = "Users from Azure AD.")
    protected UserStorageType.AzureAd azureAd;

    // Null when absent. getRoleUserGroup() turns that into an empty string, so a caller that must
    // tell absent from explicitly empty has to use isSetRoleUserGroup().
    @XmlAttribute(name = "roleUserGroup")
    @JsonProperty(value = "roleUserGroup", defaultValue = "")
    @Schema(name = "roleUserGroup", description = "Group a user must belong to.", defaultValue = "")
    protected String roleUserGroup;

    /**
     * Null when the element is absent.
     */
    public UserStorageType.Xml getXml() {
        // Hands out the stored object itself, so changes made to it are changes to this
        // configuration.
        return xml;
    }

    public void setXml(UserStorageType.Xml value) {
        this.xml = value;
    }

    public boolean isSetXml() {
        return (this.xml != null);
    }

    /**
     * Null when the element is absent.
     */
    public UserStorageType.Db getDb() {
        return db;
    }

    public void setDb(UserStorageType.Db value) {
        this.db = value;
    }

    public boolean isSetDb() {
        return (this.db != null);
    }

    /**
     * Null when the element is absent.
     */
    public UserStorageType.Ldap getLdap() {
        return ldap;
    }

    public void setLdap(UserStorageType.Ldap value) {
        this.ldap = value;
    }

    public boolean isSetLdap() {
        return (this.ldap != null);
    }

    /**
     * Null when the element is absent.
     */
    public UserStorageType.AzureAd getAzureAd() {
        return azureAd;
    }

    public void setAzureAd(UserStorageType.AzureAd value) {
        this.azureAd = value;
    }

    public boolean isSetAzureAd() {
        return (this.azureAd != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getRoleUserGroup() {
        if (roleUserGroup == null) {
            return "";
        } else {
            return roleUserGroup;
        }
    }

    public void setRoleUserGroup(String value) {
        this.roleUserGroup = value;
    }

    public boolean isSetRoleUserGroup() {
        return (this.roleUserGroup != null);
    }

    /**
     * Users from the users.xml.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_UserStorageXml", description = "Users from the users.xml.")
    public static class Xml {
    }

    /**
     * Users from a database.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_UserStorageDb", description = "Users from a database.")
    public static class Db {
    }

    /**
     * Users from an LDAP server.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_UserStorageLdap", description = "Users from an LDAP server.")
    public static class Ldap {

        /**
         * LdapRealm parses this as an LDAP URL and takes host and port from it. Only the scheme
         * ldaps, in any letter case, makes it connect through an SSL socket factory.
         */
        @XmlAttribute(name = "url")
        @JsonProperty(value = "url", defaultValue = "ldap://127.0.0.1:389")
        @Schema(name = "url", description = "URL of the LDAP server (ldap or ldaps).", defaultValue = "ldap://127.0.0.1:389")
        protected String url;

        /**
         * LdapRealm binds with this and bindPassword only when it is non-empty. With the default
         * empty value, the search connection stays unbound.
         */
        @XmlAttribute(name = "bindDn")
        @JsonProperty(value = "bindDn", defaultValue = "")
        @Schema(name = "bindDn", description = "DN to bind with for searches; empty = anonymous.", defaultValue = "")
        protected String bindDn;

        /**
         * LdapRealm ignores this when bindDn is empty, since no bind is made then.
         */
        @XmlAttribute(name = "bindPassword")
        @JsonProperty(value = "bindPassword", defaultValue = "")
        @Schema(name = "bindPassword", description = "Password of the bind DN.", defaultValue = "")
        protected String bindPassword;

        /**
         * The base of the user lookup, searched with subtree scope. The lookup succeeds only when
         * exactly one entry matches.
         */
        @XmlAttribute(name = "userBaseDn")
        @JsonProperty(value = "userBaseDn", defaultValue = "")
        @Schema(name = "userBaseDn", description = "Base DN of the user search.", defaultValue = "")
        protected String userBaseDn;

        /**
         * Every {0} is replaced by the user name after LDAP filter escaping, and the result is
         * then parsed as a filter. For example, user jdoe with the default gives (uid=jdoe). A
         * filter without {0} matches the same entries for every name.
         */
        @XmlAttribute(name = "userFilter")
        @JsonProperty(value = "userFilter", defaultValue = "(uid={0})")
        @Schema(name = "userFilter", description = "Filter of the user search; {0} = user name.", defaultValue = "(uid={0})")
        protected String userFilter;

        /**
         * The base of the group lookup, also searched with subtree scope.
         */
        @XmlAttribute(name = "groupBaseDn")
        @JsonProperty(value = "groupBaseDn", defaultValue = "")
        @Schema(name = "groupBaseDn", description = "Base DN of the group search.", defaultValue = "")
        protected String groupBaseDn;

        /**
         * Here {0} stands for the DN found by the user search, escaped the same way. With the
         * default, a user found at uid=jdoe,ou=people yields (member=uid=jdoe,ou=people).
         */
        @XmlAttribute(name = "groupFilter")
        @JsonProperty(value = "groupFilter", defaultValue = "(member={0})")
        @Schema(name = "groupFilter", description = "Filter of the group search; {0} = user DN.", defaultValue = "(member={0})")
        protected String groupFilter;

        /**
         * LdapRealm requests only this attribute from each matching group and takes its value as a
         * role name. Groups that lack it add no role.
         */
        @XmlAttribute(name = "groupNameAttribute")
        @JsonProperty(value = "groupNameAttribute", defaultValue = "cn")
        @Schema(name = "groupNameAttribute", description = "Attribute holding the group name.", defaultValue = "cn")
        protected String groupNameAttribute;

        /**
         * Returns ldap://127.0.0.1:389 when the attribute is absent.
         */
        public String getUrl() {
            // The default points at the local host on the standard LDAP port, without SSL.
            if (url == null) {
                return "ldap://127.0.0.1:389";
            } else {
                return url;
            }
        }

        /**
         * Setting null brings back the default that getUrl() returns.
         */
        public void setUrl(String value) {
            this.url = value;
        }

        public boolean isSetUrl() {
            return (this.url != null);
        }

        /**
         * Returns an empty string when the attribute is absent.
         */
        public String getBindDn() {
            // LdapRealm treats an empty result here as no bind, so an explicit empty attribute and
            // an absent one behave alike.
            if (bindDn == null) {
                return "";
            } else {
                return bindDn;
            }
        }

        public void setBindDn(String value) {
            this.bindDn = value;
        }

        public boolean isSetBindDn() {
            return (this.bindDn != null);
        }

        /**
         * Returns an empty string when the attribute is absent.
         */
        public String getBindPassword() {
            if (bindPassword == null) {
                return "";
            } else {
                return bindPassword;
            }
        }

        public void setBindPassword(String value) {
            this.bindPassword = value;
        }

        public boolean isSetBindPassword() {
            return (this.bindPassword != null);
        }

        /**
         * Returns an empty string when the attribute is absent.
         */
        public String getUserBaseDn() {
            if (userBaseDn == null) {
                return "";
            } else {
                return userBaseDn;
            }
        }

        public void setUserBaseDn(String value) {
            this.userBaseDn = value;
        }

        public boolean isSetUserBaseDn() {
            return (this.userBaseDn != null);
        }

        /**
         * Returns (uid={0}) when the attribute is absent.
         */
        public String getUserFilter() {
            // The default keeps the {0} placeholder. A value set through setUserFilter is used
            // verbatim apart from that replacement.
            if (userFilter == null) {
                return "(uid={0})";
            } else {
                return userFilter;
            }
        }

        public void setUserFilter(String value) {
            this.userFilter = value;
        }

        public boolean isSetUserFilter() {
            return (this.userFilter != null);
        }

        /**
         * Returns an empty string when the attribute is absent.
         */
        public String getGroupBaseDn() {
            if (groupBaseDn == null) {
                return "";
            } else {
                return groupBaseDn;
            }
        }

        public void setGroupBaseDn(String value) {
            this.groupBaseDn = value;
        }

        public boolean isSetGroupBaseDn() {
            return (this.groupBaseDn != null);
        }

        /**
         * Returns (member={0}) when the attribute is absent.
         */
        public String getGroupFilter() {
            if (groupFilter == null) {
                return "(member={0})";
            } else {
                return groupFilter;
            }
        }

        public void setGroupFilter(String value) {
            this.groupFilter = value;
        }

        public boolean isSetGroupFilter() {
            return (this.groupFilter != null);
        }

        /**
         * Returns cn when the attribute is absent.
         */
        public String getGroupNameAttribute() {
            if (groupNameAttribute == null) {
                return "cn";
            } else {
                return groupNameAttribute;
            }
        }

        public void setGroupNameAttribute(String value) {
            this.groupNameAttribute = value;
        }

        /**
         * Each isSet method of Ldap reports only whether the attribute was given; the defaults
         * that the getters supply do not count as set.
         */
        public boolean isSetGroupNameAttribute() {
            return (this.groupNameAttribute != null);
        }
    }

    /**
     * Users from Azure AD.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Server_UserStorageAzureAd", description = "Users from Azure AD.")
    public static class AzureAd {
    }
}
