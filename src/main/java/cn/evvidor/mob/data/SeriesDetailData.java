/*
 * Extends ListItem with a production company name and a list of person strings, and toString
 * prints both together with the inherited ListItem fields.
 */
package cn.evvidor.mob.data;

import java.util.List;

public class SeriesDetailData extends ListItem {
    public String productioncompany;
    /**
     * The list is stored and returned by reference, so a caller that changes it changes this
     * object.
     */
    public List<String> person;

    public List<String> getPerson() {
        return person;
    }

    public String getProductioncompany() {
        return productioncompany;
    }

    public void setPerson(List<String> person) {
        this.person = person;
    }

    public void setProductioncompany(String productioncompany) {
        this.productioncompany = productioncompany;
    }

    @Override
    public String toString() {
        // Most values are wrapped in single quotes, but person, totalnum, updatenum, imagemedia,
        // tag, area, language and subcategory are printed bare; a null field prints as null, so an
        // unset company gives productioncompany='null'.
        return "SeriesDetailData{" +
                "productioncompany='" + productioncompany + '\'' +
                ", person=" + person +
                ", corpid='" + corpid + '\'' +
                ", subid='" + subid + '\'' +
                ", packageid='" + packageid + '\'' +
                ", seriesid='" + seriesid + '\'' +
                ", sname='" + sname + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", py='" + py + '\'' +
                ", enname='" + enname + '\'' +
                ", seriestype='" + seriestype + '\'' +
                ", releasedate='" + releasedate + '\'' +
                ", releaseyear='" + releaseyear + '\'' +
                ", totalnum=" + totalnum +
                ", updatenum=" + updatenum +
                ", isfinish='" + isfinish + '\'' +
                ", duration='" + duration + '\'' +
                ", plot='" + plot + '\'' +
                ", imagemedia=" + imagemedia +
                ", tag=" + tag +
                ", area=" + area +
                ", language=" + language +
                ", category='" + category + '\'' +
                ", subcategory=" + subcategory +
                ", score='" + score + '\'' +
                '}';
    }
}
