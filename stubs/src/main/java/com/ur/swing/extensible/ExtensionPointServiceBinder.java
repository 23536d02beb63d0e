// Stand-in for the host program's extension point registry, over Guice.
package com.ur.swing.extensible;

import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.matcher.Matchers;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.spi.InjectionListener;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;
import com.ur.injection.Binder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.JComponent;

public final class ExtensionPointServiceBinder {

  private ExtensionPointServiceBinder() {
  }

  /**
   * Makes the type an extension point: each Set its constructor takes is a set of contributions,
   * empty when nothing is bound, and once the point is built every bound footer contribution named
   * after it is handed to its setFooter.
   */
  public static void registerExtensionPoints(Binder binder, final Class<?> type) {
    final String name = type.getAnnotation(ExtensionPoint.class).value();
    com.google.inject.Binder guice = binder.getGuiceBinder();
    Multibinder.newSetBinder(guice, FooterExtension.class);
    for (Constructor<?> constructor : type.getDeclaredConstructors()) {
      if (constructor.isAnnotationPresent(Inject.class)) {
        for (Type parameter : constructor.getGenericParameterTypes()) {
          if (parameter instanceof ParameterizedType && ((ParameterizedType) parameter).getRawType() == Set.class) {
            Type element = ((ParameterizedType) parameter).getActualTypeArguments()[0];
            Multibinder.newSetBinder(guice, TypeLiteral.get(element));
          }
        }
      }
    }
    guice.bindListener(Matchers.only(TypeLiteral.get(type)), new TypeListener() {
      @Override
      public <I> void hear(TypeLiteral<I> literal, TypeEncounter<I> encounter) {
        final Provider<Set<FooterExtension>> footers = encounter.getProvider(Key.get(new TypeLiteral<Set<FooterExtension>>() {}));
        encounter.register(new InjectionListener<I>() {
          @Override
          public void afterInjection(I point) {
            for (FooterExtension footer : footers.get()) {
              Extension extension = footer.getClass().getAnnotation(Extension.class);
              if (extension != null && extension.value().equals(name)) {
                setFooter(point, footer.createFooter());
              }
            }
          }
        });
      }
    });
  }

  private static void setFooter(Object point, JComponent footer) {
    try {
      Method method = point.getClass().getMethod("setFooter", JComponent.class);
      method.setAccessible(true);
      method.invoke(point, footer);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("The extension point takes no footer: " + point, e);
    }
  }
}
