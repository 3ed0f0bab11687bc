/*
 * Three service kinds, each with an integer index and a label, plus a lookup from an index back to
 * a constant.
 */
package com.evlelor.enums;

public enum  ServiceType {
    ENCRYPT(0,"加密"),
    SIGN(1,"签名"),
    TIME(2,"时间戳");
    private Integer index;
    private String name;
    ServiceType(Integer index, String name){
        this.index=index;
        this.name=name;
    }
    /**
     * Returns the constant's identifier from name(), so 1 gives SIGN rather than the label field;
     * an unknown index gives null.
     */
    public static String getNameByIndex(int index){
        ServiceType[] serviceTypes = values();
        for (ServiceType serviceType : serviceTypes) {
            if(serviceType.index.equals(index)){
                return serviceType.name();
            }
        }
        return null;
    }
}
