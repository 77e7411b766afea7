/*
 * Keeps at most capacity items in insertion order as a singly linked chain from head to tail. When
 * the queue is full, add first evicts the oldest item through removeFirst and then appends. count
 * alone decides whether the queue is empty, so append and removeFirst both branch on it rather
 * than on head or tail.
 */
package com.netease.nimlib.util;

import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定容量的队列
 */
public class BoundedQueue<T> {

    /**
     * 队列容量
     */
    private final int capacity;
    /**
     * 当前队列中的 item 数量
     */
    private int count = 0;

    /**
     * One link of the chain; next stays null on the current tail.
     */
    private class Node2 {

        T value;

        Node2 next;
    }

    private Node2 head;
    private Node2 tail;

    public BoundedQueue(int capacity) {
        if (capacity <= 0) {
            // A capacity of zero would make the first add call removeFirst on an empty queue and
            // throw.
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.capacity = capacity;
    }

    private void append(T t) {

        // An empty queue makes the new node both head and tail, which also replaces any tail node
        // left behind by removeFirst.
        if (count == 0) {
            head = new Node2();
            head.value = t;
            tail = head;
            ++count;
        } else if (count > 0) {
            Node2 newNode = new Node2();
            newNode.value = t;

            tail.next = newNode;
            tail = newNode;
            ++count;
        }
    }

    public void add(T t) {
        // Example: with capacity 2 holding a then b, add(c) drops a and leaves b, c.
        if (size() == capacity) {
            removeFirst();
            append(t);
        } else {
            append(t);
        }
    }

    public int size() {
        return count;
    }

    public List<T> toList() {
        List<T> list = new ArrayList<>(size());
        Node2 temp = head;
        while (temp != null) {
            list.add(temp.value);
            temp = temp.next;
        }

        return list;
    }

    /**
     * 移除并返回队列中的第一个元素(数据)
     *
     * @return 移除的第一个元素(数据)
     */
    public T removeFirst() {
        if (count == 0) {
            // Removing from an empty queue throws instead of returning null.
            throw new ArrayIndexOutOfBoundsException();
        } else {
            Node2 out = head;
            // tail is left as it is here; the empty case in append resets it on the next add.
            head = head.next;
            --count;
            return out.value;
        }
    }

    public void clear() {
        while (size() != 0) {
            removeFirst();
        }
    }
}
