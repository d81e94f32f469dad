/*
 * Models a response made of a result string, an error code and a list of DataBean entries, each a
 * flat record of path, user and company strings. The outer and nested classes only store and
 * return what is set, with no checks. The outer toString prints the list through List.toString,
 * which calls each DataBean's toString, so one call renders the whole response.
 */
package com.evvidor.commonlib.base.bean;

import java.util.List;

public class TempBaseResponseBean {
    private String result;
    private String errorcode;
    /**
     * May be null or empty; getData returns this same list, so a caller who changes it changes the
     * bean.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // result and errorcode are quoted, while data is printed unquoted and shows as null when
        // unset.
        return "TempBaseResponseBean{" +
                "result='" + result + '\'' +
                ", errorcode='" + errorcode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so entries can be created without an outer TempBaseResponseBean.
     */
    public static class DataBean {
        private String localuppath;
        private String httppath;
        /**
         * The fields from Usertype to Memo begin with a capital letter and the rest do not, while
         * every accessor uses a lowercase-led name such as getUsertype. Mapping by field name
         * therefore sees the capitalised names, and mapping by accessor sees the lowercase ones.
         */
        private String Usertype;
        private String Storeuuid;
        private String Userright;
        private String Phoneno;
        private String Company;
        private String Mail;
        private String Memo;
        private String companyname;
        private String companyaddr;
        private String companyphone;
        private String companycontactor;

        public String getLocaluppath() {
            return localuppath;
        }

        public void setLocaluppath(String localuppath) {
            this.localuppath = localuppath;
        }

        public String getHttppath() {
            return httppath;
        }

        public void setHttppath(String httppath) {
            this.httppath = httppath;
        }

        public String getUsertype() {
            return Usertype;
        }

        public void setUsertype(String usertype) {
            // The parameter differs from the field only in case, so this bare assignment writes
            // the field without needing this.
            Usertype = usertype;
        }

        public String getStoreuuid() {
            return Storeuuid;
        }

        public void setStoreuuid(String storeuuid) {
            Storeuuid = storeuuid;
        }

        public String getUserright() {
            return Userright;
        }

        public void setUserright(String userright) {
            Userright = userright;
        }

        public String getPhoneno() {
            return Phoneno;
        }

        public void setPhoneno(String phoneno) {
            Phoneno = phoneno;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            Company = company;
        }

        public String getMail() {
            return Mail;
        }

        public void setMail(String mail) {
            Mail = mail;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCompanyaddr() {
            return companyaddr;
        }

        public void setCompanyaddr(String companyaddr) {
            this.companyaddr = companyaddr;
        }

        public String getCompanyphone() {
            return companyphone;
        }

        public void setCompanyphone(String companyphone) {
            this.companyphone = companyphone;
        }

        public String getCompanycontactor() {
            return companycontactor;
        }

        public void setCompanycontactor(String companycontactor) {
            this.companycontactor = companycontactor;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields, each quoted, with null shown as null inside the quotes.
            return "DataBean{" +
                    "localuppath='" + localuppath + '\'' +
                    ", httppath='" + httppath + '\'' +
                    ", Usertype='" + Usertype + '\'' +
                    ", Storeuuid='" + Storeuuid + '\'' +
                    ", Userright='" + Userright + '\'' +
                    ", Phoneno='" + Phoneno + '\'' +
                    ", Company='" + Company + '\'' +
                    ", Mail='" + Mail + '\'' +
                    ", Memo='" + Memo + '\'' +
                    ", companyname='" + companyname + '\'' +
                    ", companyaddr='" + companyaddr + '\'' +
                    ", companyphone='" + companyphone + '\'' +
                    ", companycontactor='" + companycontactor + '\'' +
                    '}';
        }
    }
}
