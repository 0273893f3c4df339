// Stand-in for Minecraft's net.minecraft.core.NonNullList: a fixed list, here of recipe ingredients.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {

    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    /**
     * Minecraft's of takes a default element first; here every argument is an element.
     */
    @SafeVarargs
    public static <E> NonNullList<E> of(E... elements) {
        return new NonNullList<>(List.of(elements));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
