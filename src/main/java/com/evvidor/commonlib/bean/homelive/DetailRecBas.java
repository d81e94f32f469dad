/*
 * Adds a component type, a data size and a type name to the paged list state it inherits. It
 * extends the raw DetailMediaidBas, so its list has no element type.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class DetailRecBas  extends DetailMediaidBas implements Serializable {

    protected int compType;

    protected int dataSize;

    protected String typeName;

    public int getCompType() {
        return compType;
    }

    public void setCompType(int compType) {
        this.compType = compType;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
