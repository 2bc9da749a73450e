/*
 * Turns cache keys into strings with String.valueOf.
 */
package com.zendanix.sabresonic.common.cache.api.conv;

public class DefaultObject2StringConverter implements IObject2StringConverter
{

    /* (non-Javadoc)
     * @see com.zendanix.sabresonic.common.cache.api.conv.IObject2StringConverter#obj2String(java.lang.Object)
     */
    @Override
    public final String obj2String(Object object)
    {
        // A null key becomes the text "null"; any other object uses its toString.
        return String.valueOf(object);
    }

}
