// The rest of ActionDispatcher2: library internals merged into it (paging/list item placeholder checks and counts); not built.
// ---- ActionDispatcher2.java, lines 67-76 (case 6) ----
                case 6: {
                    ItemContainer container = (ItemList) value;
                    // An empty list yields false before get(0) is reached, which would otherwise
                    // throw.
                    if (container.getItems().isEmpty()) {
                        return false;
                    }
                    Item first = (Item) container.getItems().get(0);
                    return Items.isSame(first, Items.PLACEHOLDER);
                }
// ---- ActionDispatcher2.java, lines 77-94 (case 7) ----
                case 7: {
                    ItemContainer container = (ItemList) value;
                    List items = container.getItems();
                    int count = 0;
                    if (items == null || !items.isEmpty()) {
                        Iterator iterator = items.iterator();
                        while (iterator.hasNext()) {
                            // Counts items that are not selected. The counter is only checked
                            // after it is incremented, so wrapping past Integer.MAX_VALUE turns it
                            // negative and reports an overflow.
                            if (!((Item) iterator.next()).isSelected() && ++count < 0) {
                                CollectionsHelper.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    return count;
                }
// ---- ActionDispatcher2.java, lines 95-98 (case 8) ----
                case 8: {
                    ItemContainer container = (ItemList) value;
                    return container.getItems().size();
                }
