package com.zendanix.sabresonic.common.cache.api.conv;

/**
 * Implementations chosen by class name need a public no-arg constructor.
 */
public interface IObject2StringConverter
{
    /**
     * Converts specified key to string representation
     * @param object key to convert
     * @return string representation of the key
     */
    String obj2String (Object object);

}
