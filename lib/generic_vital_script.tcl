# Simulator script template: compiles the variation's gate-level (VITAL) netlist, written by the
# FPGA tool, and its testbench into vit_work and runs the testbench. The generate worker fills
# the marked block. In the simulator, from the variation's folder: do <variation>_vital_script.tcl
#START MEGAWIZARD INSERT VARIABLES
#END MEGAWIZARD INSERT

set work_lib vit_work
set netlist_dir "$megacore_wrapper_dir/simulation/modelsim"
puts "Gate-level simulation of $design_name ($viterbi_arch)"

vlib $work_lib
vmap $work_lib $work_lib
if {$hdl_language == "vhdl"} {
    vcom -93 -work $work_lib "$netlist_dir/${design_name}.vho"
} else {
    vlog -work $work_lib "$netlist_dir/${design_name}.vo"
}
vcom -93 -work $work_lib "$megacore_wrapper_dir/${design_name}_testbench.vhd"
vsim -t ps -sdftyp /vit_testbench/wrapper_inst=$netlist_dir/${design_name}_vhd.sdo $work_lib.vit_testbench
run -all
