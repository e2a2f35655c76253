// The rest of CheckedChangeHandler: library internals merged into it (Material Chip's own check listener for its chip group: mode 0, no app caller); not built.
// ---- CheckedChangeHandler.java, lines 43-60 (case 0) ----
            case 0:
               Rect rect = Chip.c1;
               Chip chip = (Chip)target;
                ChipCheckListener checkListener = chip.O0;
                if (checkListener != null) {
                    OpenHelperConfig chipGroup = (OpenHelperConfig)((DelegateHolder)checkListener).delegate;
                    // The group is asked about the change in its direction and refreshes only when
                    // it allows it.
                    boolean canCheck = checked ? chipGroup.canCheck(chip) : chipGroup.canUncheck(chip, chipGroup.selectedChip);
                    if (canCheck) {
                        chipGroup.refresh();
                    }
                }

                // The chip's own listener is called even when the group refused the change.
                CompoundButton.OnCheckedChangeListener listener = chip.N0;
                if(listener != null) listener.onCheckedChanged(button, checked);
                return;
