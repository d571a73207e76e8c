package ort.datayoo.footstone.dizoo.web;

import org.springframework.beans.BeanUtils;

/**
 * Copies the same-named, assignable properties of an object into a new DTO; a null object gives
 * null.
 */
public abstract class DtoUtils {

    /**
     * Finishes a copy: sets what the property copy cannot.
     */
    public interface DtoCopyCallBack<S, D> {
        void setProperty(S src, D des);
    }

    /**
     * type needs a no-argument constructor. Only same-named properties with compatible types are
     * copied.
     */
    public static <D> D copyObject(Class<D> type, Object src) {
        if (src == null) {
            return null;
        }
        D des = BeanUtils.instantiateClass(type);
        BeanUtils.copyProperties(src, des);
        return des;
    }

    /**
     * The callback runs only for a non-null src and after the property copy, so it can overwrite
     * copied values. A null callback fails only when src is non-null.
     */
    public static <S, D> D copyObject(Class<D> type, S src, DtoCopyCallBack<S, D> callBack) {
        D des = copyObject(type, src);
        if (des != null) {
            callBack.setProperty(src, des);
        }
        return des;
    }
}
