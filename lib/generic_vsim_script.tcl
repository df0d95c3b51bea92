# Simulator script template: compiles the core, the variation and its testbench into vit_work
# and runs the testbench. The generate worker fills the marked block. In the simulator, from
# the variation's folder: do <variation>_vsim_script.tcl
#START MEGAWIZARD INSERT VARIABLES
#END MEGAWIZARD INSERT

if {$viterbi_arch == "HYB_ATL"} {
    set core_top auk_vit_hyb_top_atl
} else {
    set core_top auk_vit_par_top_atl
}
set work_lib vit_work

vlib $work_lib
vmap $work_lib $work_lib
# the variation file names the core's library, Viterbi: the core is compiled into the work library
vmap Viterbi $work_lib
vcom -93 -work $work_lib "$megacore_lib_dir/${core_top}.vhd"
if {$hdl_language == "vhdl"} {
    vcom -93 -work $work_lib "$megacore_wrapper_dir/${design_name}.vhd"
} else {
    vlog -work $work_lib "$megacore_wrapper_dir/${design_name}.v"
}
vcom -93 -work $work_lib "$megacore_wrapper_dir/${design_name}_testbench.vhd"
vsim -t ps $work_lib.vit_testbench
run -all
