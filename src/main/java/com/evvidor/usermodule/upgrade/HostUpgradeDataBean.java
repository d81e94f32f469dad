/*
 * Carries one host upgrade record (version code, name, client type, vendor IDs, file MD5, download
 * link, force and issue flags, notes) as a serializable bean with plain accessors. The two static
 * constants hold the 0/1 upgrade-type codes that match the isforce encoding. Equality and hashing
 * look only at version code, force flag, notes, download link and MD5, so records that differ only
 * in name, client type, vendor list or issue flag count as equal.
 */
package com.evvidor.usermodule.upgrade;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HostUpgradeDataBean implements Serializable {

    public static int getOptional_upgrade_type() {
        return optional_upgrade_type;
    }

    public static int getForce_upgrade_type() {
        return force_upgrade_type;
    }

    /**
     * Optional is 0 and forced is 1, the same values the isforce field comment documents.
     */
    public static final int optional_upgrade_type=0;
    public static final int force_upgrade_type=1;
    /**
     * 主机版本代码
     */
    private String versionno;
    /**
     * 版本名称
     */
    private String name;
    /**
     * 客户端类型
     */
    private int pkgtype;
    /**
     * 厂商ID
     */
    private List<String> fortid;

    /**
     * 文件md5码
     */
    private String md5;
    /**
     * 下载链接
     */
    private String downloadurl;
    /**
     * 是否强升 1强升  0非强升
     */
    private int isforce;
    /**
     * 是否下发 1 下发 0不下发
     */
    private int isissue;
    /**
     * 升级说明
     */
    private String intro;

    public String getVersionno() {
        return versionno;
    }

    public void setVersionno(String versionno) {
        this.versionno = versionno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPkgtype() {
        return pkgtype;
    }

    public void setPkgtype(int pkgtype) {
        this.pkgtype = pkgtype;
    }

    public List<String> getFortid() {
        return fortid;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getFortid.
     */
    public void setFortid(List<String> fortid) {
        this.fortid = fortid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getIsforce() {
        return isforce;
    }

    /**
     * Any int is stored as given; only 1 and 0 carry the meaning the field comment names.
     */
    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    public int getIsissue() {
        return isissue;
    }

    public void setIsissue(int isissue) {
        this.isissue = isissue;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a subclass instance never equals a plain bean, even when the
        // compared fields match.
        if (o == null || getClass() != o.getClass()) return false;

        HostUpgradeDataBean that = (HostUpgradeDataBean) o;

        if (!Objects.equals(versionno, that.versionno)) return false;
        if (isforce != that.isforce) return false;
        if (!Objects.equals(intro, that.intro)) return false;
        if (!Objects.equals(versionno, that.versionno)) return false;
        if (!Objects.equals(downloadurl, that.downloadurl)) return false;
        return Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal beans get equal hashes, and a null
        // field adds 0. With every string null and isforce 1, result stays 0 until isforce makes
        // it 1, then 31, and 961 is returned.
        int result = versionno != null ? versionno.hashCode() : 0;
        result = 31 * result + (downloadurl != null ? downloadurl.hashCode() : 0);
        result = 31 * result + (intro != null ? intro.hashCode() : 0);
        result = 31 * result + (versionno != null ? versionno.hashCode() : 0);
        result = 31 * result + isforce;
        result = 31 * result + (downloadurl != null ? downloadurl.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        return result;
    }
}
