/*
 * Holds one user record as Gson reads it. Each field takes the JSON key named in its
 * @SerializedName, always as a String, so flags such as active and registered and the creation
 * time stay raw text that callers must parse. Two fields read keys that differ from their names:
 * adminEmail reads support_email and mobile reads support_mobile. Every field except the token has
 * both a getter and a setter. validate turns a User without an id into an IllegalStateException,
 * so callers can stop before they use an empty lookup result.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user of the institute, one row of the users table; the token is the server's login token.
 */
public class User {
    @SerializedName("id")
    String id;
    @SerializedName("admin_id")
    String adminId;
    @SerializedName("active")
    String active;
    @SerializedName("company")
    String company;
    @SerializedName("email")
    String email;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("ip_address")
    String ipAddress;
    /**
     * Kept exactly as it arrives in the reply; the test harness saves this value under the
     * PASSWORD preference after sign-in.
     */
    @SerializedName("password")
    String password;
    @SerializedName("phone")
    String phone;
    @SerializedName("registration_code")
    String registrationCode;
    @SerializedName("created_on")
    String createdOn;
    @SerializedName("registered")
    String registered;
    @SerializedName("username")
    String username;
    @SerializedName("userfile")
    String userfile;
    @SerializedName("institute")
    String institute;
    /**
     * Read from the key support_email, which is separate from the user's own email key, so the two
     * addresses never overwrite each other.
     */
    @SerializedName("support_email")
    String adminEmail;
    /**
     * Read from support_mobile, which is distinct from the user's phone field.
     */
    @SerializedName("support_mobile")
    String mobile;
    @SerializedName("salt")
    String salt;
    /**
     * The test harness copies this value into both the token and TOKEN_LOGIN preferences when it
     * sets up a signed-in device.
     */
    @SerializedName("token")
    String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserfile() {
        return userfile;
    }

    public void setUserfile(String userfile) {
        this.userfile = userfile;
    }

    public String getInstitute() {
        return institute;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getToken() {
        return token;
    }

    /**
     * UserDao.getUser returns an empty User when no row matches; such a user is not valid.
     */
    public void validate() {
        // Only the id is checked. A User with an id whose other fields are all null still passes,
        // so callers must check any other field they need.
        if (id == null) {
            throw new IllegalStateException("No user found");
        }
    }
}
