// Stand-in for the Jet library (com.meiyou.jet), which no registry here serves: marks a field that
// Jet.bind fills with the view of the given id, whose clicks go to the bound object when it is a
// View.OnClickListener.
package com.meiyou.jet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JFindViewOnClick {
    int value();
}
